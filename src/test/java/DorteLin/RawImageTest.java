package DorteLin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RawImageTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** 256x4: row 0 starts with colours 3 and 10, row 1 holds all 16 colours. */
  private File picture() throws IOException {
    BufferedImage img = TestBmp.image(256, 4);
    TestBmp.fill(img, 0, 0, 0, 3);
    TestBmp.fill(img, 1, 1, 0, 10);
    for (int i = 0; i < 16; i++) TestBmp.fill(img, i, i, 1, i);
    return TestBmp.save(img, tmp.newFile("pic.bmp"));
  }

  private byte[] sc5() throws IOException {
    return Files.readAllBytes(new File(tmp.getRoot(), "pic.SC5").toPath());
  }

  @Test
  public void sc5WithoutPalette() throws IOException {
    RawImage.generateSC5(picture(), false, true);
    byte[] sc5 = sc5();
    assertEquals(7 + 256 * 4 / 2, sc5.length);
    assertArrayEquals(new byte[] {(byte) 0xFE, 0, 0, (byte) 0xFF, 0x7F, 0, 0}, Arrays.copyOf(sc5, 7));
    // Two pixels a byte, the left one in the high nibble.
    assertEquals(0x3A, sc5[7]);
    assertEquals(0x01, sc5[7 + 128]);

    // A folder ending in "bmp" keeps its name and an upper-case extension is dropped.
    File upper = new File(tmp.newFolder("artbmp"), "PIC.BMP");
    Files.copy(new File(tmp.getRoot(), "pic.bmp").toPath(), upper.toPath());
    RawImage.generateSC5(upper, false, true);
    assertArrayEquals(sc5, Files.readAllBytes(new File(upper.getParentFile(), "PIC.SC5").toPath()));
  }

  @Test
  public void sc5WithPaletteInItsLast32Bytes() throws IOException {
    RawImage.generateSC5(picture(), true, false);
    byte[] sc5 = sc5();
    assertEquals(30343 + 32, sc5.length);
    assertArrayEquals(new byte[] {(byte) 0xFE, 0, 0, (byte) 0x9F, 0x76, 0, 0}, Arrays.copyOf(sc5, 7));
    assertEquals(0, sc5[30342]);
    // Each 0-255 component becomes 0-7 by integer division by 36, packed as red<<4|blue, green:
    // colour 0 (0,255,200) -> 0x05,0x07; colour 8 (136,119,100) -> 0x32,0x03; colour 15 (255,0,100) -> 0x72,0x00.
    assertArrayEquals(new byte[] {0x05, 0x07}, Arrays.copyOfRange(sc5, 30343, 30345));
    assertArrayEquals(new byte[] {0x32, 0x03}, Arrays.copyOfRange(sc5, 30343 + 16, 30343 + 18));
    assertArrayEquals(new byte[] {0x72, 0x00}, Arrays.copyOfRange(sc5, 30343 + 30, 30343 + 32));
  }
}
