/*
 * Checks two GUI helpers: the sprite-count conversion, which must give the number for a digit
 * string and 0 for non-numeric or null text, and the palette chooser panel, which must hold one
 * labelled button per colour once a 16-colour BMP palette has been loaded through Palette.
 */
package DorteLin;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApplicationGuiTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void spriteCountFromTheDialog() {
    assertEquals(3, ApplicationGui.convert("3"));
    assertEquals(0, ApplicationGui.convert("abc"));
    assertEquals(0, ApplicationGui.convert(null));
  }

  @Test
  public void palettePanelShowsSixteenColourButtons() throws IOException {
    BufferedImage img = TestBmp.image(16, 1);
    // Pixel i takes index i, so the sixteen pixels run through the palette in order, and buttons 0
    // and 15 carry TestBmp entries 0 and 15.
    for (int i = 0; i < 16; i++) TestBmp.fill(img, i, i, 0, i);
    Palette.readPaletteBMP(ImageIO.read(TestBmp.save(img, tmp.newFile("pal.bmp"))));
    MyChooserPanel panel = new MyChooserPanel();
    panel.setPalet(Palette.paletteOrig);
    panel.buildColors();
    assertEquals(16, panel.getComponentCount());
    JButton first = (JButton) panel.getComponent(0), last = (JButton) panel.getComponent(15);
    assertEquals("0/7/5", first.getText());
    assertEquals(new Color(0, 255, 200), first.getBackground());
    assertEquals("7/0/3", last.getText());
    assertEquals(new Color(255, 0, 100), last.getBackground());
  }
}
