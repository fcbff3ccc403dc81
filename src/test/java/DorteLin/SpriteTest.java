/*
 * Runs the sprite converters on a 32x32 indexed picture built in memory and checks their output.
 * The outputs are BASIC, assembler and C listings written beside the image, raw pattern and colour
 * bytes written to streams, and the colour chosen for each row. Each test saves or passes the
 * picture, calls a Sprite or SpriteCGen entry point, and compares lines or bytes with values
 * traced by hand from the pixels set in ship(). Both classes keep their image and colour tables in
 * static fields, so buildColor needs img set first.
 */
package DorteLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpriteTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Thirteen zeros pad a three-value row to sixteen entries, one per sprite row, since only rows
   * 0-2 of the upper half hold colour.
   */
  static final String ZEROS13 = ",0,0,0,0,0,0,0,0,0,0,0,0,0";

  /**
   * 32x32: row 0 is colour 8 (colour 7 in the second sprite at x=16), row 1 is 3 then 5, row 2
   * is 6, 9 and 15, and row 16 has one pixel of colour 4 at x=0.
   */
  static BufferedImage ship() {
    BufferedImage img = TestBmp.image(32, 32);
    TestBmp.fill(img, 0, 15, 0, 8);
    TestBmp.fill(img, 16, 31, 0, 7);
    TestBmp.fill(img, 0, 7, 1, 3);
    TestBmp.fill(img, 8, 15, 1, 5);
    TestBmp.fill(img, 0, 3, 2, 6);
    TestBmp.fill(img, 4, 7, 2, 9);
    TestBmp.fill(img, 8, 11, 2, 15);
    TestBmp.fill(img, 0, 0, 16, 4);
    return img;
  }

  private File shipFile() throws IOException {
    return TestBmp.save(ship(), tmp.newFile("ship.bmp"));
  }

  private List<String> beside(File image, String name) throws IOException {
    return Files.readAllLines(new File(image.getParentFile(), name).toPath());
  }

  @Test
  public void basicListing16x32And16x16() throws IOException {
    File file = shipFile();
    Sprite.generateBASIC(ImageIO.read(file), file, true);
    List<String> lines = beside(file, "ship.txt");
    assertEquals("20 COLOR 0,0,0", lines.get(0));
    assertTrue(lines.get(2).startsWith("40 DATA 0,7,5,"));
    // Plane 1 gets 73, which is 9 plus 64, on row 2, where 15, the OR of 6 and 9, also appears;
    // row 1 keeps a plain 5.
    assertTrue(lines.contains("1610 DATA 8,3,6" + ZEROS13));
    assertTrue(lines.contains("1620 DATA 0,5,73" + ZEROS13));
    int left = lines.indexOf("140 rem Left pattern mask 0");
    // Left plane 0, row by row: colour 8 fills row 0, colour 3 fills x 0-7 of row 1, and colour 6
    // sets x 0-3 of row 2.
    assertEquals(Arrays.asList("150 data 11111111", "160 data 11111111", "170 data 11110000"), lines.subList(left + 1, left + 4));
    assertTrue(lines.contains("510 data 00001111"));
    // With the flag true the lower half is listed too: row 16 has colour 4, and its pixel at x 0
    // gives 10000000.
    assertTrue(lines.contains("1630 DATA 4,0,0" + ZEROS13));
    assertTrue(lines.contains("850 data 10000000"));
    assertEquals("1580 DATA 3,0,1", lines.get(lines.size() - 1));

    // With false only the upper 16 rows are converted, so the lower colour line and the lower mask
    // comment are gone, while the last line stays the same.
    Sprite.generateBASIC(ImageIO.read(file), file, false);
    lines = beside(file, "ship.txt");
    assertTrue(lines.contains("810 data 00000000"));
    assertFalse(lines.contains("1630 DATA 4,0,0" + ZEROS13));
    assertFalse(lines.contains("840 rem Left pattern mask 0"));
    assertEquals("1580 DATA 3,0,1", lines.get(lines.size() - 1));
  }

  @Test
  public void asmFileBesideTheImage() throws IOException {
    File file = shipFile();
    Sprite.generateASM(ImageIO.read(file), file, false);
    // Blocks run left plane 0, right plane 0, left plane 1, right plane 1; row 2 gives 240,240 for
    // plane 0 (colours 6 and 15) and 15,240 for plane 1 (colours 9 and 15).
    assertEquals(Arrays.asList(
        "shipUpperMask0Color:", "\t\tdb 8,3,6" + ZEROS13,
        "shipUpperMask1Color:", "\t\tdb 0,5,73" + ZEROS13,
        "shipUpperMask0-1:",
        "\t\tdb 255,255,240" + ZEROS13,
        "\t\tdb 255,0,240" + ZEROS13,
        "\t\tdb 0,0,15" + ZEROS13,
        "\t\tdb 0,255,240" + ZEROS13,
        ""), beside(file, "ship.asm"));
  }

  @Test
  public void commandLineWritesAsmBesideABareFileNameAndReportsAMissingFile() throws IOException {
    // main gets a bare name, so the picture goes to the working directory; both files are deleted
    // in finally because they lie outside the temporary folder.
    File image = TestBmp.save(ship(), new File(System.getProperty("user.dir"), "SpriteMainTest.bmp"));
    File asm = new File(image.getParentFile(), "SpriteMainTest.asm");
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      Sprite.main(new String[] {"SpriteMainTest.bmp"});
      Sprite.main(new String[] {new File(tmp.getRoot(), "missing.bmp").getPath()});
      List<String> lines = Files.readAllLines(asm.toPath());
      assertTrue(lines.contains("SpriteMainTestLowerMask0Color:"));
      assertTrue(lines.contains("\t\tdb 128,0,0" + ZEROS13));
    } finally {
      System.setOut(console);
      image.delete();
      asm.delete();
    }
    assertEquals(Arrays.asList("Sprite: SpriteMainTest.bmp is treated", "file error"), Arrays.asList(out.toString().split("\\R")));
  }

  @Test
  public void cMasksBesideTheImage() throws IOException {
    File file = shipFile();
    SpriteCGen.generateC32(ImageIO.read(file), file, true);
    List<String> lines = beside(file, "ship.c32");
    // Each C row joins the left and right bytes of one plane into one 16-bit binary literal.
    assertEquals(Arrays.asList("shipUpperMask0Color:", "\t8,3,6" + ZEROS13, "shipUpperMask1Color:", "\t0,5,73" + ZEROS13,
        "mask 0", "", "0b1111111111111111,", "0b1111111100000000,", "0b1111000011110000,"), lines.subList(0, 9));
    assertEquals(Arrays.asList("mask 1", "", "0b0000000000000000,", "0b0000000011111111,", "0b0000111111110000,"), lines.subList(23, 28));
    assertEquals(42, lines.size());
  }

  @Test
  public void binPatternAndColourStreams() {
    ByteArrayOutputStream pattern = new ByteArrayOutputStream(), color = new ByteArrayOutputStream();
    // One 16x16 pair: 16 colour bytes per plane, and 16 pattern bytes per plane and half.
    Sprite.generateBIN(ship(), new DataOutputStream(pattern), new DataOutputStream(color), false, 0, 0);
    byte[] c = color.toByteArray(), p = pattern.toByteArray();
    assertEquals(32, c.length);
    assertEquals(64, p.length);
    assertArrayEquals(new byte[] {8, 3, 6, 0}, Arrays.copyOfRange(c, 0, 4));
    assertArrayEquals(new byte[] {0, 5, 73, 0}, Arrays.copyOfRange(c, 16, 20));
    // Left plane 0, right plane 0, left plane 1, right plane 1, 16 rows each.
    assertArrayEquals(new byte[] {(byte) 255, (byte) 255, (byte) 240}, Arrays.copyOfRange(p, 0, 3));
    assertArrayEquals(new byte[] {(byte) 255, 0, (byte) 240}, Arrays.copyOfRange(p, 16, 19));
    assertArrayEquals(new byte[] {0, 0, 15}, Arrays.copyOfRange(p, 32, 35));
    assertArrayEquals(new byte[] {0, (byte) 255, (byte) 240}, Arrays.copyOfRange(p, 48, 51));

    // Multiple BIN: two 16/32 sprites side by side, 16 px apart, appended to the same streams.
    pattern.reset();
    color.reset();
    // With the flag true each call also emits rows 16-31, so each call writes 64 colour bytes and
    // 128 pattern bytes; the second call, at x 16, starts at colour byte 64 (7) and pattern byte
    // 128 (255).
    for (int i = 0; i < 2; i++) {
      Sprite.generateBIN(ship(), new DataOutputStream(pattern), new DataOutputStream(color), true, i * 16, 0);
    }
    c = color.toByteArray();
    p = pattern.toByteArray();
    assertEquals(128, c.length);
    assertEquals(256, p.length);
    assertEquals(4, c[32]);
    assertEquals(7, c[64]);
    assertEquals((byte) 128, p[64]);
    assertEquals((byte) 255, p[128]);
    assertEquals((byte) 255, p[144]);

    // A vertical offset takes the colours from the same rows as the pattern: row 16 is colour 4.
    color.reset();
    Sprite.generateBIN(ship(), new DataOutputStream(pattern), new DataOutputStream(color), false, 0, 16);
    assertEquals(4, color.toByteArray()[0]);
  }

  @Test
  public void rowColoursSortedWithFifteenSkippedAndAFourthColourDropped() {
    BufferedImage img = TestBmp.image(16, 16);
    int[][] rows = {{5, 3}, {15, 9, 6}, {15, 1, 14, 2}};
    for (int y = 0; y < rows.length; y++) {
      for (int x = 0; x < rows[y].length; x++) TestBmp.fill(img, x, x, y, rows[y][x]);
    }
    // buildColor reads its own class's static img, so each class is given the picture before its
    // tables are filled.
    Sprite.img = img;
    Sprite.buildColor(0, 0);
    SpriteCGen.img = img;
    SpriteCGen.buildColor(0, 0);
    // Plane 1 gets 64 added where the OR of the two chosen colours is also in the row: 73 is 9
    // with 6|9=15 present, 78 is 14 with 1|14=15 present, and 5 stays plain because 3|5=7 is
    // absent.
    int[] sprite0 = {3, 6, 1, 0}, sprite1 = {5, 73, 78, 0}, amount = {2, 3, 3, 0};
    assertArrayEquals(sprite0, Arrays.copyOf(Sprite.colorSprite0, 4));
    assertArrayEquals(sprite1, Arrays.copyOf(Sprite.colorSprite1, 4));
    assertArrayEquals(amount, Arrays.copyOf(Sprite.colorAmount, 4));
    assertArrayEquals(sprite0, Arrays.copyOf(SpriteCGen.colorSprite0, 4));
    assertArrayEquals(sprite1, Arrays.copyOf(SpriteCGen.colorSprite1, 4));
    assertArrayEquals(amount, Arrays.copyOf(SpriteCGen.colorAmount, 4));
    // The fourth colour sets neither plane; 15 sets both.
    assertEquals(0, Sprite.determineBitSprite0(2, 2) + Sprite.determineBitSprite1(2, 2));
    assertEquals(0, SpriteCGen.determineBitSprite0(2, 2) + SpriteCGen.determineBitSprite1(2, 2));
    assertEquals(2, Sprite.determineBitSprite0(15, 2) + Sprite.determineBitSprite1(15, 2));

    // Sprite also takes 2 and 5 with their OR 7: 5 keeps plane 1 and 7 sets both planes.
    for (int x = 0; x < 3; x++) TestBmp.fill(img, x, x, 3, new int[] {7, 5, 2}[x]);
    Sprite.buildColor(0, 0);
    assertArrayEquals(new int[] {2, 69}, new int[] {Sprite.colorSprite0[3], Sprite.colorSprite1[3]});
    assertEquals(1, Sprite.determineBitSprite1(5, 3));
    assertEquals(2, Sprite.determineBitSprite0(7, 3) + Sprite.determineBitSprite1(7, 3));
  }
}
