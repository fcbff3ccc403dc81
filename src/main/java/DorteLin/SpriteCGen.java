/*
 * Converts the top-left 16 by 16 block of an indexed image into text for a .c32 file: two per-row
 * colour tables and two 16-row bit masks written as 0b literals. generateC32 points System.out at
 * the output file and stores the image in img. It then calls buildColor, which picks up to three
 * colours per row into colorSprite0, colorSprite1 and colorAmount, and then buildPattern, which
 * reads those tables to set one bit per pixel in byteRow0 and byteRow1. All methods share this
 * static state, so buildColor must run before buildPattern, and both need img set first.
 */
package DorteLin;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

public class SpriteCGen {

    static int spriteHeight = 16;
    static int spriteWidth = 16;

    /**
     * Image read by buildColor and buildPattern; generateC32 sets it before calling them.
     */
    static BufferedImage img = null;

    /**
     * Per-row results of buildColor, indexed 0 to 15 relative to the block's first row; the
     * determineBit methods look a row up here by the same index.
     */
    static int[] colorSprite0 = new int[16];
    static int[] colorSprite1 = new int[16];
    static int[] colorAmount = new int[16];

    /**
     * One 16-bit row per pixel row, stored reversed so that slot 15 holds the leftmost pixel.
     */
    static byte byteRow0[][] = {
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16]
    };

    static byte byteRow1[][] = {
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16],
            new byte[16]
    };

    public static void generateC32 (BufferedImage image, File file, boolean spriteFormat){
        PrintStream stdout = System.out;
        img = image;
        String name = "";

        // Strips a trailing .bmp in any letter case, so "Ship.BMP" gives "Ship".
        name = file.getName().replaceAll("(?i)\\.bmp$","");

        try {
            // The target is the input's folder plus "name.c32", for example "gfx/ship.bmp" to
            // "gfx/" + separator + "ship.c32". If opening fails, the stack trace is printed and
            // the output below still goes to the console.
            System.setOut(new PrintStream(new BufferedOutputStream(new FileOutputStream (file.getPath().replace(file.getName(), "") + File.separator + name + ".c32")), true));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        try {
        System.out.println(name + "UpperMask0Color:");
        buildColor(0,0);
        showColorSprite(colorSprite0,0,1);

        System.out.println("");

        System.out.println(name + "UpperMask1Color:");
        showColorSprite(colorSprite1,0,1);

        buildPattern(0,0);

        System.out.println("");

        showPAtternData(0,1);

        System.out.println("");


        } finally {
        // Closes the .c32 file and restores the console stream saved on entry, also when the
        // export fails.
        if (System.out != stdout) System.out.close();
        System.setOut(stdout);
        }
    }


    public static void buildColor (int colStart, int rowStart){


        int indexRow = 0;



        // Rows rowStart to rowStart+15; the image must reach 16 pixels past both start offsets, or
        // getSample throws.
        for (int h = rowStart; h<= rowStart+15; h++){
            int amountOfColorPerRow = 0;
            int color[] = new int[3];

            for (int w = colStart; w<= colStart+15; w++){


                // Band 0 is taken as the colour index, and 0 counts as an empty pixel that is
                // never recorded.
                int index = img.getRaster().getSample(w, h, 0);

                if (index != 0) {
                    // Records up to three distinct colours in the order they first appear, so the
                    // row 0,5,5,15,10 gives 5, 15, 10.
                    if (color[0] == 0&& amountOfColorPerRow == 0) {
                        color[0] = index;
                        amountOfColorPerRow++;
                    }

                    if (color[1] == 0&& index != color[0] && amountOfColorPerRow == 1) {
                        color[1] = index;
                        amountOfColorPerRow++;
                    }

                    if (color[2] == 0&& index != color[0] && index != color[1] && amountOfColorPerRow == 2) {
                        color[2] = index;
                        amountOfColorPerRow++;
                    }

                    // A fourth distinct colour is only reported, never stored.
                    if (amountOfColorPerRow == 3 && index != color[0] && index != color[1] && index != color[2]) {
                        System.out.println("ATTENTION Too much colors for this row, line " + h + " color" + index );
                        System.out.println("color 0" + color[0] + " color1" + color[1] + " color3" + color[2] );
                    }


                }

                // Runs inside the pixel loop once three colours are known. It requires one colour
                // to be 15 and the other two to OR to 15: 15, 6, 9 passes, 15, 4, 8 gives 12 and
                // warns, and with no 15 the value stays 0 and warns.
                if (amountOfColorPerRow == 3 ){
                    int colorOred = 0;

                    if (color[0] == 15 ) colorOred = color[1] | color[2];
                    if (color[1] == 15 ) colorOred = color[0] | color[2];
                    if (color[2] == 15 ) colorOred = color[0] | color[1];

                    if (colorOred != 15){
                        System.out.println("ATTENTION: color ored are not correct" );
                        System.out.println("color 0: " + color[0] + " color1: " + color[1] + " color3: " + color[2] + " color ored: " + colorOred);
                    }
                }




            }




            // Unused slots become 255 so that sorting moves them after the real colours, and
            // go back to 0 afterwards: 7, 0, 0 stays 7, 0, 0.
            for (int i = 0; i < 3; i++) {
                if (color[i] == 0) color[i] = 255;
            }

            Arrays.sort(color);

            for (int i = 0; i < 3; i++) {
                if (color[i] == 255) color[i] = 0;
            }


            // With three colours, the colours other than 15 go out in ascending order. Sorted 3,
            // 12, 15 gives colorSprite0 = 3 and colorSprite1 = 76 (12 + 64). Colour 15 is not
            // stored; it is produced where both masks set a bit.
            if (amountOfColorPerRow > 2){
                boolean secondColor = false;

                if (color[0] != 15 && color[0] != 0 ){
                    colorSprite0[indexRow] = color[0];
                    secondColor = true;

                }

                if (color[1] != 15 && color[1] != 0 ){
                    if (secondColor) {
                        color[1] = color[1] + 64;
                        colorSprite1[indexRow] = color[1];
                    } else {
                        colorSprite0[indexRow] = color[1];
                    }
                    secondColor = true;
                }

                if (color[2]  != 15 && color[2] != 0 ){
                    if (secondColor) {
                        color[2] = color[2] + 64;
                        colorSprite1[indexRow] = color[2];
                    } else {
                        colorSprite0[indexRow] = color[2];
                    }
                    secondColor = true;
                }
            } else if (amountOfColorPerRow > 1) {
                colorSprite0[indexRow] = color[0];
                colorSprite1[indexRow] = color[1] ;
            } else if (amountOfColorPerRow == 1) {
                colorSprite0[indexRow] = color[0] ;
                colorSprite1[indexRow] = 0;
            } else {
                colorSprite0[indexRow] = 0 ;
                colorSprite1[indexRow] = 0;
            }
            // The count decides which rule the determineBit methods apply to this row.
            colorAmount[indexRow] = amountOfColorPerRow;
            indexRow ++;
        }

    }

    /**
     * Prints a tab and the 16 values separated by commas, with no newline; the caller ends the
     * line.
     */
    public static void showColorSprite (int[] colorSprite, int line, int mode){

        System.out.print("\t");

        for (int indexRow = 0; indexRow<= 14; indexRow++) {
            System.out.print(colorSprite[indexRow] + ",");
        }
        System.out.print(colorSprite[15]);
    }

    public static void buildPattern (int colStart, int rowStart){
        int hh = 0;



        for (int h = rowStart; h<= rowStart+15; h++){

            int i = 0;

            for (int w = colStart; w <= colStart+15; w++){

                byte bit0 = 0;
                byte bit1 = 0;

                int index = img.getRaster().getSample(w, h, 0);

                if (index != 0) {
                    bit0 = determineBitSprite0(index, hh);

                }

                // Column i lands in slot 15-i, which showPatternC reads back first, so the printed
                // literal starts with the leftmost pixel.
                byteRow0[hh][15-i] = bit0;

                if (index != 0) {
                    bit1 = determineBitSprite1(index, hh);
                }
                byteRow1[hh][15-i] = bit1;

                i++;


            }
            hh++;
        }
    }

    /**
     * Bit for mask 0. One colour sets it for any non-empty pixel; two colours only for the
     * colorSprite0 colour; three colours for that colour or 15.
     */
    public static byte determineBitSprite0 (int index, int row){

        int amount = colorAmount[row];
        byte bit = 0;
        if (amount == 1) { bit = 1; }
        if (amount == 2 && index == colorSprite0[row]) {bit = 1;}
        if (amount == 3 && (index == 15 || index == colorSprite0[row])) { bit = 1;}

        return bit;
    }

    /**
     * Bit for mask 1. With three colours, 64 is added back to the pixel index before comparing,
     * matching how buildColor stored it; 15 also sets the bit, so 15 pixels appear in both masks.
     */
    public static byte determineBitSprite1 (int index, int row){

        int amount = colorAmount[row];
        byte bit = 0;
        if (amount == 1) { bit = 0; }
        if (amount == 2 && index == colorSprite1[row]) {bit = 1;}
        if (amount == 3 && (index == 15 || index + 64 == colorSprite1[row])) { bit = 1;}
        return bit;
    }

    /**
     * Each row prints as "0b" plus 16 digits, with commas between rows and none after the last.
     */
    public static void showPatternC(byte[][] byteRow) {
        for (int h = 0; h <= 15; h++) {
            System.out.print("0b");
            for (int i = 0; i <= 15; i++) {
                System.out.print(byteRow[h][15 - i]);
            }
            if (h != 15) {
                System.out.println(",");
            }
        }
        System.out.println("");

    }
    public static void showPAtternData (int line, int mode){

        System.out.println("mask 0");
        System.out.println("");
        showPatternC(byteRow0);
        System.out.println("");

        System.out.println("mask 1");
        System.out.println("");
        showPatternC(byteRow1);

    }



}
