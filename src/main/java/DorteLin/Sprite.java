/*
 * Turns a 16-pixel-wide block of an indexed-colour image into two overlaid sprite planes, each
 * with one colour per row, and writes them as binary data, assembler db lines or a BASIC listing.
 * For each 16-row block, buildColor picks each row's plane 0 and plane 1 colours and counts the
 * row's colours in shared static arrays. buildPattern then reads those arrays to set each pixel's
 * bit in four 16-by-8 grids, so it must follow buildColor on the same block. With spriteFormat
 * set, each generator repeats this for rows 16 to 31.
 */
package DorteLin;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class Sprite {

	static int spriteHeight=32;
	static int spriteWidth=16;
	static BufferedImage img=null;
	/**
	 * Per-row colours of plane 0 and plane 1 for the current block; in three-colour rows the plane
	 * 1 value has 64 added.
	 */
	static int [] colorSprite0=new int [16];
	static int [] colorSprite1=new int [16];
	/**
	 * Number of distinct nonzero indices in each row, at most 3, read by the determineBit methods.
	 */
	static int [] colorAmount=new int  [16];
	/**
	 * Bit grids indexed [row][bit]: byteRow0 and byteRow01 hold plane 0's left and right eight
	 * columns, and byteRow1 and byteRow11 hold those of plane 1.
	 */
	static byte [][] byteRow0={
							   new byte[8],new byte[8],new byte[8],new byte[8],
							   new byte[8],new byte[8],new byte[8],new byte[8],
							   new byte[8],new byte[8],new byte[8],new byte[8],
							   new byte[8],new byte[8],new byte[8],new byte[8],		
		};
	static byte [][] byteRow1={
							   new byte[8],new byte[8],new byte[8],new byte[8],
							   new byte[8],new byte[8],new byte[8],new byte[8],
							   new byte[8],new byte[8],new byte[8],new byte[8],
							   new byte[8],new byte[8],new byte[8],new byte[8],		
		};
	
	static byte [][] byteRow01={
		   						new byte[8],new byte[8],new byte[8],new byte[8],
		   						new byte[8],new byte[8],new byte[8],new byte[8],
		   						new byte[8],new byte[8],new byte[8],new byte[8],
		   						new byte[8],new byte[8],new byte[8],new byte[8],		
		};
	static byte [][] byteRow11={
								new byte[8],new byte[8],new byte[8],new byte[8],
								new byte[8],new byte[8],new byte[8],new byte[8],
								new byte[8],new byte[8],new byte[8],new byte[8],
								new byte[8],new byte[8],new byte[8],new byte[8],		
		};

/**
 * Per block, the colour file gets 16 plane 0 bytes then 16 plane 1 bytes, and the pattern file
 * gets 64 bytes in writePatternBuild's grid order.
 */
public static void generateBIN(BufferedImage image,DataOutputStream Patternfile,DataOutputStream ColorFile,boolean spriteFormat,int offsetX,int offsetY){
	img=image;
	buildColor(offsetX,offsetY);
	writeColorSpriteBin(colorSprite0,ColorFile);
	writeColorSpriteBin(colorSprite1,ColorFile);
	buildPattern(offsetX, offsetY);
	writePatternBuild(Patternfile);
		
	if (spriteFormat){
		buildColor(offsetX,offsetY+16);
		writeColorSpriteBin(colorSprite0,ColorFile);
		writeColorSpriteBin(colorSprite1,ColorFile);
		buildPattern(offsetX, offsetY+16);		
		writePatternBuild(Patternfile);
	
	}	
}	
	
public static void writePatternBuild(DataOutputStream file){
		
	showPatternBIN(byteRow0,file);
	showPatternBIN(byteRow01,file);
	showPatternBIN(byteRow1,file);
	showPatternBIN(byteRow11,file);
			
}	
/**
 * Each row's eight elements become one byte with element 7 as the top bit. The compound OR casts
 * back to byte, so a set top bit makes octet negative, and & 0x00FF turns it back into 128 to 255
 * before writing.
 */
public static void showPatternBIN(byte[][] byteRow,DataOutputStream file){
	byte octet=0;
	
		for (int h=0;h<=15;h++){
			
			octet=0;
			for (int i=0;i<=7;i++){
				octet|=(byteRow[h][i]<<i);			
				
			}
			try {
				file.writeByte(octet & 0x00FF );
			} catch (IOException e) {			
				e.printStackTrace();
			}
		}
}	


/**
 * Writes the 16 row colours as one byte each; a plane 1 value with 64 added is written as it is.
 */
public static void writeColorSpriteBin(int [] colorSprite, DataOutputStream file){
	
for (int indexRow=0;indexRow<=15;indexRow++){
			
			try {
				file.writeByte(colorSprite[indexRow]);
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
	
}

public static void generateASM(BufferedImage image,File file, boolean spriteFormat){
	
	

		PrintStream stdout=System.out;
		img=image;
		String name="";
		
		name= file.getName().replaceAll("(?i)\\.bmp$","");
		
		try {
		
			// The .asm file goes in the image's folder, named after the image with .bmp removed.
			// If it can't be opened, the catch only prints the trace and the listing goes to the
			// console.
			System.setOut( new PrintStream(new BufferedOutputStream(new FileOutputStream(file.getPath().replace(file.getName(),"")+File.separator+name+".asm")),true) );
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		}
		
		
		try {
		System.out.println(name+"UpperMask0Color:");
		buildColor(0,0);
		showColorSprite(colorSprite0,0,1);
		System.out.println("");
		System.out.println(name+"UpperMask1Color:");
		showColorSprite(colorSprite1,0,1);
		buildPattern(0, 0);
		
		System.out.println("");
		System.out.println(name+"UpperMask0-1:");
		showPAtternData(0,1);
		System.out.println("");
		
		if (spriteFormat){
			System.out.println(name+"LowerMask0Color:");
			buildColor(0,16);
			showColorSprite(colorSprite0,0,1);
			System.out.println("");
			System.out.println(name+"LowerMask1Color:");
			showColorSprite(colorSprite1,0,1);
			buildPattern(0,16);
			System.out.println("");
			System.out.println(name+"LowerMask0-1:");
			showPAtternData(0,1);
		}
		
		} finally {
		// Closes the .asm file and restores the console stream saved at the start, also when the
		// export fails.
		if (System.out!=stdout) System.out.close();
		System.setOut(stdout);
		}
		
		
}	 

public static void generateBASIC(BufferedImage image,File file, boolean spriteFormat){
	
	

	PrintStream stdout=System.out;
	img=image;
	
	try {
		String name="";
		name= file.getName().replaceAll("(?i)\\.bmp$","");
		System.setOut( new PrintStream(new BufferedOutputStream(new FileOutputStream(file.getPath().replace(file.getName(),"")+File.separator+name+".txt")),true) );
	} catch (FileNotFoundException e) {
		
		e.printStackTrace();
	}
	
	
	try {
	// The line numbers make READ consume DATA in the order the header's loops expect: patterns
	// from 140 (upper) and 840 (lower), then sprite positions at 1550 to 1580, then colours at
	// 1610 to 1640.
	generateBasicHeader();
	buildColor(0,0);
	showColorSprite(colorSprite0,1610,2);
	System.out.println("");
	showColorSprite(colorSprite1,1620,2);
	buildPattern(0, 0);	
	showPAtternData(140,2);
	
		
	if (spriteFormat){
		buildColor(0,16);
		System.out.println("");
		showColorSprite(colorSprite0,1630,2);
		System.out.println("");
		showColorSprite(colorSprite1,1640,2);
		buildPattern(0,16);
		showPAtternData(840,2);
	}
	
	generateBasicFooter();
	
	} finally {
	if (System.out!=stdout) System.out.close();
	System.setOut(stdout);
	}
	
}	
	

public static void generateBasicHeader(){
	System.out.println("20 COLOR 0,0,0");
	System.out.print("30 SCREEN 5,2");
	
	Palette.readPalette(img);
	Palette.printPaletteBasic(40);
	
	System.out.println("60 FOR C=0 TO 15:READ R,G,B:COLOR=(C,R,G,B):NEXT");
	System.out.println("70 FOR N=0 to 3:S$=\"\":FOR I=1 TO 32:READ A$:S$=S$+CHR$(VAL(\"&B\"+A$)):NEXT I:SPRITE$(N)=S$:NEXT N");
	System.out.println("90 FOR N=0 to 3:READ S,X,Y:PUT SPRITE N,(X*16,Y*16),,S:NEXT N");
	System.out.println("100 FOR N=0 to 3:S$=\"\":FOR I=1 TO 16:READ A$:S$=S$+CHR$(VAL(A$)):NEXT I:COLOR SPRITE$(N)=S$:NEXT N");
	System.out.println("110 GOTO 110");
	System.out.println("120 REM SPRITE DATA GOES BELOW");
	System.out.println("130 REM ------SPRITE 0 -------------");
	
}	
	
	
public static void generateBasicFooter(){
	System.out.println("");
	System.out.println("1540 REM -------- SPRITE SEQUENCE");
	System.out.println("1550 DATA 0,0,0");
	System.out.println("1560 DATA 1,0,0");
	System.out.println("1570 DATA 2,0,1");
	System.out.println("1580 DATA 3,0,1");

	
}	

	
	
public static void main(String[] args){
	
	File file;
	try {
		
		file = new File(args[0]).getAbsoluteFile();
		img=ImageIO.read(new File(args[0]));
		// Passing true writes both halves of a 16-by-32 sprite. The message after this call
		// reaches the console because generateASM restores System.out.
		generateASM(img,file,true);
		System.out.println("Sprite: "+file.getName()+" is treated");
		
	} catch (IOException e) {
		
		System.out.println("file error");
	}	
	
}	
	
/**
 * hh counts grid rows from 0 whatever rowStart is, matching buildColor's row numbering for the
 * same block. Index 0 is transparent and sets no bit in either plane.
 */
public static void buildPattern(int colStart,int rowStart){
	
	int index;
	byte bit0=0,bit1=0;
	int hh=0,i=0;
	
	for (int h=rowStart;h<=(rowStart+15);h++){
			
			i=0;
			for (int w=colStart;w<=(colStart+7);w++){	          	
	      	
	            
	      		bit0=0;
	      		bit1=0;
	      		index=img.getRaster().getSample(w,h,0); 
	      		if (index==0){
	      			bit0=0;
	      		}else{
	      			bit0=determineBitSprite0 (index,hh);
	      		}
	            // Column i is stored at element 7-i, so the leftmost pixel becomes the top bit
	            // once packed.
	            byteRow0[hh][7-i]=bit0;
	  			
	      		if (index==0){
	      			
	      			bit1=0;
	      			
	      		}else{
	      			bit1=determineBitSprite1 (index,hh);
	      		}
	            byteRow1[hh][7-i]=bit1;
	      		i++;
          }
			
			i=0;
			
			
			for (int w=colStart+8;w<=(colStart+15);w++){	          	
	      	
				bit0=0;
	      		bit1=0;
	      		index=img.getRaster().getSample(w,h,0); 
	      		if (index==0){
	      			bit0=0;
	      		}else{
	      			bit0=determineBitSprite0 (index,hh);
	      		}
	            byteRow01[hh][7-i]=bit0;
	  			
	      		if (index==0){
	      			
	      			bit1=0;
	      		
	      		}else{
	      			bit1=determineBitSprite1 (index,hh);
	      		}
	            byteRow11[hh][7-i]=bit1;
	      		i++;
	      		
	          }
			
			
			
			hh++;

	}
}
	
/**
 * In mode 2 each grid gets a rem line, then 16 data lines, with the line number carried through.
 * Starting at 140 gives a rem at 140, data 150 to 300, a rem at 310, data 320 to 470, a rem at
 * 480, data 490 to 640, a rem at 650 and data 660 to 810. Any other mode prints one db line per
 * grid.
 */
public static void showPAtternData(int line,int mode){

	if (mode==2){
		System.out.println("");
		// The rem line is printed without a newline; showPatternBASIC starts with an empty println
		// that ends it.
		System.out.print(line+" rem Left pattern mask 0");	
	}
	line+=10;
	
	if (mode !=2){
		showPatternASM(byteRow0);
	}else{	
		line=showPatternBASIC(line,byteRow0);
		System.out.print(line+" rem Right pattern mask 0");
	}
	line+=10;
	if (mode !=2){
		showPatternASM(byteRow01);
	}else{
		line=showPatternBASIC(line,byteRow01);
		System.out.print(line+" rem Left pattern mask 1");
	}
	line+=10;
	if (mode !=2){
	   showPatternASM(byteRow1);
	}else{
		line=showPatternBASIC(line,byteRow1);
		System.out.print(line+" rem Rigth pattern mask 1");	
	}
	line+=10;
	if (mode !=2){
		showPatternASM(byteRow11);
	}else{
		line=showPatternBASIC(line,byteRow11);	
	}
	
}
	
public static void showPatternASM(byte[][] byteRow){
	
	byte octet;
	
	
		System.out.print("\t\tdb ");
		
		for (int h=0;h<=15;h++){
			
			octet=0;
			for (int i=0;i<=7;i++){
				octet|=(byteRow[h][i]<<i);	
				
			}
			if (h>0){
				System.out.print(","+(octet & 0x00FF ));
			}else{
				System.out.print((octet & 0x00FF ));
			}
		}
		System.out.println("");
	
		
}
	
public static int showPatternBASIC(int line,byte[][] byteRow){
	
	
	
		System.out.println("");
		
		for (int h=0;h<=15;h++){
			
			System.out.print(line+" data ");
			
			for (int i=0;i<=7;i++){
				System.out.print(byteRow[h][7-i]);	
				
			}
			line+=10;
			System.out.println("");
		}
		
		return line;
	
		
}

public static byte determineBitSprite0(int index, int row){
	
	int amount=colorAmount[row];
	byte bit=0;
	
	// One colour puts the pixel only in plane 0, two colours put it in the plane whose row colour
	// matches, and with three colours index 15, or the OR of the two plane colours, goes to both
	// planes.
	if (amount==1){
		bit=1;
	}
	
	if (amount==2 && index==colorSprite0[row] ){
		bit=1;
	}
	
	// Example: colours {2,5,7} store 2 and 69, whose OR is 71. Index 7 matches through 7+64 = 71
	// and index 2 through colorSprite0, but index 5 matches neither and goes only to plane 1.
	if (amount==3 && (index==15 || index==colorSprite0[row] || index+64==(colorSprite0[row]|colorSprite1[row])) ){
		bit=1;
	}
	return bit;
}

public static byte determineBitSprite1(int index, int row ){
	
	int amount=colorAmount[row];
	byte bit=0;
		
	if (amount==1){
		bit=0;
	}
	
	// In a two-colour row the larger index is plane 1's colour, stored without the 64, so a direct
	// match works.
	if (amount==2 && index==colorSprite1[row] ){
		bit=1;
	}
	
	
	// Index 15, or the OR of the two plane colours, sets the pixel in both planes. Otherwise plane 1
	// matches on index+64, because buildColor stored this plane's colour with 64 added.
	if (amount==3 && (index==15 || index+64==colorSprite1[row] || index+64==(colorSprite0[row]|colorSprite1[row])) ){
		bit=1;
	}
	return bit;

}	


/**
 * Scans the 16 columns of each of 16 rows and collects up to three distinct nonzero indices in
 * first-seen order. A fourth new index only prints a warning, and colorAmount never exceeds 3.
 */
public static void buildColor(int colStart, int rowStart){
	int colorOred;
	int indexRow=0;
	
	
	for (int h=rowStart;h<=(rowStart+15);h++){
			
			int amountOfColorPerRow=0;
			int index;
			int maxVal;
			int	maxIndx;
			
			int[] color={0,0,0};
			
			
			for (int w=colStart;w<=(colStart+15);w++){	          	
	      	
	            index=img.getRaster().getSample(w,h,0);
	              
	            if (index !=0){
	            	if (color[0]==0 && amountOfColorPerRow==0){
	            		color[0]=index;
	            		amountOfColorPerRow++;
	            	}
	            	
	            	// index!=color[0] stops the pixel that has just filled slot 0 from also
	            	// filling slot 1 in the same pass.
	            	if (color[1]==0 && index!=color[0]  && amountOfColorPerRow==1){
	            		color[1]=index;
	            		amountOfColorPerRow++;
	            	}
	            	
	            	if (color[2]==0 && index!=color[0] && index!=color[1] && amountOfColorPerRow==2){
	            		
	            		color[2]=index;
	            		amountOfColorPerRow++;
	            	}
	            	
	            	if (amountOfColorPerRow==3 && index!=color[0] && index!=color[1] && index!=color[2]){
	            		System.out.println("ATTENTION Too much colors for this row, line "+h+" color"+index);
	            		System.out.println("color 0"+color[0]+ " color1"+ color[1]+ " color3"+color[2]);
	            	}
	            	
            	
            	}
            	
            	// With three colours, the largest should equal the OR of the other two: {2,5,7}
            	// passes because 2|5 is 7, while {2,5,6} prints a warning.
            	if (amountOfColorPerRow==3){
            		
            		colorOred=0;
            		maxVal=0;
        			maxIndx=0;
        			
            		for (int vv=0; vv<3;vv++){
            			
            			if (color[vv]>maxVal){
            				maxVal=color[vv];
            				maxIndx=vv;
            			}
            		}
            		
            		if (maxIndx==0){
            			colorOred=color[1]|color[2];	
            		}
            		if (maxIndx==1){
            			colorOred=color[0]|color[2];	
            		}
            		
            		if (maxIndx==2){
            			colorOred=color[0]|color[1];	
            		}
            		
            		
            		if (colorOred!=maxVal){
            			System.out.println("ATTENTION: color ored are not correct");
            			System.out.println("color 0: "+color[0] +" color1: "+ color[1]+" color3: "+color[2]+" color ored: "+colorOred );
            		}	
            		
            		
            	}
			}
			// Empty slots become 255 so that the sort puts the found colours first in ascending
			// order; they then go back to 0, so {5,2,0} becomes {2,5,0}.
			for (int i=0;i<3;i++){
				if (color[i]==0) color[i]=255;
			}
			
			
			Arrays.sort(color);
			
			
			
			for (int i=0;i<3;i++){
				if (color[i]==255) color[i]=0;
			}
			
			
			
				
			// With three colours, indices 0 and 15 are skipped, and so is the largest when it is the
			// OR of the other two (&15 drops the 64 added below), as both planes show it. The first
			// remaining colour goes to colorSprite0, and a later one has 64 added before it goes to
			// colorSprite1, so {2,5,15} and {2,5,7} give 2 and 69.
			if(amountOfColorPerRow>2){
				
				boolean secondColor=false;
				
				if (color[0]!=15 && color[0]!=0){
					colorSprite0[indexRow]=color[0];
					secondColor=true;
				};
				
				
				if (color[1]!=15 && color[1]!=0){
					if (secondColor){
						color[1]=color[1]+64;
						colorSprite1[indexRow]=color[1];
					}else{
						colorSprite0[indexRow]=color[1];
					}
					secondColor=true;	
					
				};
				
				if (color[2]!=15 && color[2]!=0 && color[2]!=((color[0]|color[1])&15)){
					if (secondColor){
						color[2]=color[2]+64;
						colorSprite1[indexRow]=color[2];
					}else{
						colorSprite0[indexRow]=color[2];
					}
					secondColor=true;
					
				};
				
			}else if (amountOfColorPerRow>1){
				// The colours are sorted, so the smaller index goes to plane 0 and the larger to
				// plane 1, with no 64 added.
				colorSprite0[indexRow]=color[0];
				colorSprite1[indexRow]=color[1];
				
			} else if(amountOfColorPerRow==1 ){
				colorSprite0[indexRow]=color[0];
				colorSprite1[indexRow]=0;
				
			}else{
				colorSprite0[indexRow]=0;
				colorSprite1[indexRow]=0;
				
			}
		
					
			
			colorAmount[indexRow]=amountOfColorPerRow;	
			indexRow++;
			
			
	}
	
	

}
	
/**
 * Mode 1 prints a db line and any other mode a numbered DATA line. The 16 values end without a
 * newline, so the callers print the empty lines around it.
 */
public static void showColorSprite (int[] colorSprite,int line, int mode){
	
	if (mode==1){
		System.out.print("\t\tdb ");
	}else{
		System.out.print(line+" DATA ");
	}
	
	
	
	for (int indexRow=0;indexRow<=14;indexRow++){
		
		
	    System.out.print(colorSprite[indexRow]+",");
	}
	
	System.out.print(colorSprite[15]);
	
}
	  
	  	
	  	
}
