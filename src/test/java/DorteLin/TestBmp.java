package DorteLin;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Test helper: a 4-bit indexed image with a fixed 16-colour palette, saved as a BMP. Entry i is
 * (i*17, 255-i*17, 200) below 8 and (i*17, 255-i*17, 100) from 8 on.
 */
class TestBmp {

  static BufferedImage image(int width, int height) {
    byte[] r = new byte[16], g = new byte[16], b = new byte[16];
    for (int i = 0; i < 16; i++) {
      r[i] = (byte) (i * 17);
      g[i] = (byte) (255 - i * 17);
      b[i] = (byte) (i < 8 ? 200 : 100);
    }
    return new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY, new IndexColorModel(4, 16, r, g, b));
  }

  static void fill(BufferedImage img, int x0, int x1, int y, int index) {
    for (int x = x0; x <= x1; x++) img.getRaster().setSample(x, y, 0, index);
  }

  static File save(BufferedImage img, File file) throws IOException {
    if (!ImageIO.write(img, "bmp", file)) throw new IOException("no BMP writer");
    return file;
  }
}
