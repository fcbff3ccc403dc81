/*
 * Holds a colour table, read from an indexed image, in shared static arrays and writes it out as a
 * console listing, as BASIC DATA lines, or as packed bytes at a fixed stream position. The read
 * methods visit every pixel, take its raw sample as the palette index and store that pixel's RGB
 * at that index. readPalette scales each component down by integer division by 36, while
 * readPaletteBMP keeps 0-255. The print and write methods read rows 0 to 15 of paletteOrig, so
 * they emit zeros until a read has run.
 */
package DorteLin;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;

public class  Palette 
{
  static BufferedImage img = null;
   
  /**
   * Twenty RGB rows, all zero until a read fills them. A pixel's index must be below 20, or the
   * store throws ArrayIndexOutOfBoundsException.
   */
  static int[][] paletteOrig={ /*R  V  B*/
                        new int[3],new int[3],new int[3],new int[3],
                        new int[3],new int[3],new int[3],new int[3],
			                  new int[3],new int[3],new int[3],new int[3],
			                  new int[3],new int[3],new int[3],new int[3],
			                  new int[3],new int[3],new int[3],new int[3]
			                };
			                
  static int[][] paletteTarget={ /*R  V  B*/
                        new int[3],new int[3],new int[3],new int[3],
                        new int[3],new int[3],new int[3],new int[3],
			                  new int[3],new int[3],new int[3],new int[3],
			                  new int[3],new int[3],new int[3],new int[3],
			                  new int[3],new int[3],new int[3],new int[3]
			                };                 
 
public static void readPalette(BufferedImage image){

      img = image;

		// loop to each pixel one by one
  		for(int h=0; h<=img.getHeight()-1; h++)
  		 for(int w=0; w<=img.getWidth()-1; w++)
     {
         
         // Band 0 holds the stored pixel value, which is the palette index for an indexed image.
         // Pixels sharing an index rewrite the same row, so the last one visited wins.
         int index = img.getRaster().getSample(w,h,0);
	       int    pixelValue = img.getRGB(w, h);
	  		 // >> shifts right by a byte, & 0xff keeps one byte
		     int R = (pixelValue >> 16) & 0xff;
         int V = (pixelValue >> 8) & 0xff;
  			 int B = pixelValue & 0xff;

  			 // Integer division maps 0-255 onto 0-7: 255/36 is 7 and 100/36 is 2.
  			 paletteOrig[index][0]=Math.round(R/36);
  			 paletteOrig[index][1]=Math.round(V/36);
		     paletteOrig[index][2]=Math.round(B/36);
	   }
    
}

public static void readPaletteBMP(BufferedImage image){

      img = image;
		// loop to each pixel one by one
  		for(int h=0; h<=img.getHeight()-1; h++)
  		 for(int w=0; w<=img.getWidth()-1; w++)
     {
         
         int index = img.getRaster().getSample(w,h,0);
        
	       int    pixelValue = img.getRGB(w, h);
         
	  		 // >> shifts right by a byte, & 0xff keeps one byte
		     int R = (pixelValue >> 16) & 0xff;
         int V = (pixelValue >> 8) & 0xff;
  			 int B = pixelValue & 0xff;

  			 paletteOrig[index][0]=R;
  			 paletteOrig[index][1]=V;
		     paletteOrig[index][2]=B;
	   }
    
}

public static void printPalette(){
  for (int i=0;i<=15;i++){
    int r=paletteOrig[i][0];
    int g=paletteOrig[i][1];
    int b=paletteOrig[i][2];
    System.out.println("color :"+i+" "+r+ " "+g+ " "+b);		
		} 
	}
  
  //generate the Palette for SC5  
  public static void writePaletteSC5(DataOutputStream  out) throws Exception{   
  int nbreOfBytes=out.size();
  //Generate the Palette
  int toWrite=30343-nbreOfBytes;
  byte firstByte=0;
  byte secondByte=0;  
  
  // Add some "0" to keep the palette on the last 32 bytes
  for (int i=0;i<=toWrite-1;i++){
     out.writeByte(0);	
  } 
  
  for (int i=0;i<=15;i++){
    int r=paletteOrig[i][0];
    int g=paletteOrig[i][1];
    int b=paletteOrig[i][2];
    // Red goes in the high nibble and blue in the low nibble, then green follows alone: r=7 and
    // b=5 give 0x75, then g.
    firstByte=(byte)(r<<4);
    firstByte+=b;
    // second part
    secondByte=(byte)g;
     out.writeByte(firstByte);
     out.writeByte(secondByte);
		} 
	}
  
public static void printPaletteBasic(int line){
  for (int i=0;i<=15;i++){
    int r=paletteOrig[i][0];
    int g=paletteOrig[i][1];
    int b=paletteOrig[i][2];
    // Starts a new DATA line before colours 0 and 8, numbered line and line+10 (e.g. 100 and 110),
    // each holding eight r,g,b triples. The trailing comma is dropped after colours 7 and 15,
    // which end a line.
    if (i==0 || i==8){
      System.out.println("");
      System.out.print(line+" DATA ");
      line+=10;
    }
    if (i==7 || i==15) {
      System.out.print(r+ ","+g+ "," +b);
    } else
    {
    System.out.print(r+ ","+g+ "," +b+",");
    }
		} 
    System.out.println("");		
	}
}
