/*
 * Reads an indexed-colour image and writes a file beside it, named by replacing a trailing .bmp
 * (any case) with .SC5. The file holds seven header bytes, then the pixels packed two per byte,
 * then palette data if requested. The image and the output stream are static fields shared by all
 * the methods. writeHeader must run first, because it opens the stream that writeBitmap and the
 * palette writer append to.
 */
package DorteLin;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class RawImage{
	
	static BufferedImage img=null;
	private static File SC5File;
	int i=42;
	static DataOutputStream os;
	


public static void generateSC5(File file, Boolean paletteWrite, Boolean rawData){
		
		
		SC5File=file;
		try {
			img = ImageIO.read(SC5File);			
			writeHeader(SC5File, rawData);
			writeBitmap();
			// Palette bytes follow the pixel bytes, through the same open stream.
			if (paletteWrite)
			{
				Palette.readPalette(img);
				Palette.writePaletteSC5(os);
			}
			
					
		} catch (IOException e) {
			
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			// Closes the file also when writing fails.
			try {
				if (os!=null) os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

public static void writeHeaderCPY(File file, Boolean rawData){
	
	String name="";
	
	// A name without a .bmp ending keeps its extension, so a.png becomes a.png.CPY.
	name=file.getAbsolutePath().replaceAll("(?i)\\.bmp$","");
	name+=".CPY";
	try{
		os = new DataOutputStream( new FileOutputStream(name));
		os.writeByte(0xFF);
		os.writeByte(0x00);
		os.writeByte(0xFF);
		os.writeByte(0x00);
		
		
	} catch(IOException e) {
		
		e.printStackTrace();
	}
	

}

public static void writeHeader(File file, Boolean rawData){

	String name="";
	
		
		name=file.getAbsolutePath().replaceAll("(?i)\\.bmp$","");
		name+=".SC5";
		try{
			os = new DataOutputStream( new FileOutputStream(name));
			os.writeByte(0xFE);
			os.writeByte(0x00);
			os.writeByte(0x00);
			
			// rawData changes only these two header bytes; the other header bytes are fixed.
			if (rawData==false){
				os.writeByte(0x9F); 
				os.writeByte(0x76);
			}else{
				os.writeByte(0xFF); 
				os.writeByte(0x7F);
			}
			os.writeByte(0x00);
			os.writeByte(0x00);
		} catch(IOException e) {
			
			e.printStackTrace();
		}
	

}

public static void writeBitmap() throws IOException{
	
	int height=img.getHeight();
	int width=img.getWidth();
	System.out.println(height);
	byte imageQuartetHigh=0x00;
	byte imageQuartetLow=0x00;
	byte imageByte=0x00;
	int index =0;	
	
	for (int  h= 0;h<=height-1;h++){
		for (int w=0;w<=width-1;w=w+2){
		
			index=img.getRaster().getSample(w,h,0); // band 0 of the raster
			imageQuartetHigh=(byte)index;
			
			index=img.getRaster().getSample(w+1,h,0);
			imageQuartetLow=(byte)index;
			// The left pixel fills the high nibble and the right one the low nibble, so indices 3
			// and 10 give 48+10 = 0x3A. This fits only when both indices are 0 to 15.
			imageByte=((byte)(imageQuartetLow+(imageQuartetHigh<<4)));
			os.writeByte(imageByte);
			
		}
	}
}


public static void main(String[] args){
	SC5File =new File("C:\\Data\\MSX\\NY\\sprite.bmp");
	
	try {
		img = ImageIO.read(SC5File);
		writeHeader(SC5File,false);
		writeBitmap();
		} 		
			catch (IOException e) {
			
			e.printStackTrace();
			
		}
			
}

	
}
