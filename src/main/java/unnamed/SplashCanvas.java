/*
 * Shows a splash image full screen from its top-left corner. Every input handler is empty, so keys
 * and touches are ignored while the splash is up.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
  private Image splashImage;

  public SplashCanvas() {
    try {
      setFullScreenMode(true);
      // If the image fails to load, the error is printed and the field stays null.
      splashImage = Image.createImage(getClass().
          getResourceAsStream("/gui/backgrounds/splash.png"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void paint(Graphics g) {
    g.drawImage(splashImage, 0, 0, 0);
  }

  public final void keyPressed(int keyCode) {
  }

  public final void keyReleased(int keyCode) {
  }

  public final void keyRepeated(int keyCode) {
  }

  public final void pointerDragged(int x, int y) {
  }

  public final void pointerPressed(int x, int y) {
  }

  public final void pointerReleased(int x, int y) {
  }
}
