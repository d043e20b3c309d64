/*
 * Shows a seven-frame animation centred on a black screen. The constructor loads the frames and
 * builds the animation thread; start launches it, advancing frameIndex from 1 to 7 and back every
 * 400 ms with a repaint, and stop clears running so the loop ends after its current sleep. start
 * may be called once per instance, since a Thread cannot be started twice.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RadarCanvas extends Canvas {
  private Image frame1;
  private Image frame2;
  private Image frame3;
  private Image frame4;
  private Image frame5;
  private Image frame6;
  private Image frame7;
  private int frameIndex;
  private Thread animator;
  /**
   * volatile so a stop() from another thread is seen by the animation loop.
   */
  private volatile boolean running = true;

  public RadarCanvas(){
    try {
      this.frame1 = Image.createImage("/gui/backgrounds/Radar/sending01.png");
      this.frame2 = Image.createImage("/gui/backgrounds/Radar/sending02.png");
      this.frame3 = Image.createImage("/gui/backgrounds/Radar/sending03.png");
      this.frame4 = Image.createImage("/gui/backgrounds/Radar/sending04.png");
      this.frame5 = Image.createImage("/gui/backgrounds/Radar/sending05.png");
      this.frame6 = Image.createImage("/gui/backgrounds/Radar/sending06.png");
      this.frame7 = Image.createImage("/gui/backgrounds/Radar/sending07.png");
    } catch (Exception e) {
      // A frame that fails to load leaves its field null.
      System.out.println(e);
    }
    
    animator = new Thread(){
      public final void run() {
        // Before the thread starts, frameIndex is 0 and paint draws only black.
        frameIndex = 1;

        while (running) {
          try {
            Thread.sleep(400L);
          } catch (Exception e) {
            System.out.println(e);
          }
          repaint();
          // Cycles 1 to 7, then wraps back to 1.
          if (frameIndex < 7)
            frameIndex++;
          else
            frameIndex = 1;
        }
      }
    };
  }

  public final void paint(Graphics g) {
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, getWidth(), getHeight());
    if (this.frameIndex == 1) {
      g.drawImage(this.frame1, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
    else if (this.frameIndex == 2) {
      g.drawImage(this.frame2, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
    else if (this.frameIndex == 3) {
      g.drawImage(this.frame3, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
    else if (this.frameIndex == 4)
      g.drawImage(this.frame4, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    else if (this.frameIndex == 5)
      g.drawImage(this.frame5, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    else if (this.frameIndex == 6)
      g.drawImage(this.frame6, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    else if (this.frameIndex == 7)
      g.drawImage(this.frame7, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
  }
  
  public final void start()
    {
      this.running = true;
      this.animator.start();
    }

    public final void stop() {
      this.running = false;
    }

    public final void keyPressed(int keyCode) {}

    public final void keyReleased(int keyCode) {}

    public final void keyRepeated(int keyCode) {}

    public final void pointerDragged(int x, int y) {}

    public final void pointerPressed(int x, int y) {}

    public final void pointerReleased(int x, int y) {}
}
