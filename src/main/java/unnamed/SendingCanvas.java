/*
 * Plays a looping eight-frame "sending" animation, centred on a white screen. The constructor
 * loads the frames and builds the animator thread without starting it. startAnimation starts that
 * thread, which every 400 ms asks for a repaint and advances currentFrame. stopAnimation clears
 * running, and the loop then ends.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SendingCanvas extends Canvas {

	private Image frame1;

	private Image frame2;

	private Image frame3;

	private Image frame4;

	private Image frame5;

	private Image frame6;

	private Image frame7;

	private Image frame8;

	private int currentFrame;

	private Thread animator;

	/**
	 * Written by stopAnimation and read by the animator thread.
	 */
	private volatile boolean running = true;

	public SendingCanvas() {

		// Loading all images of the animation
		try {
			frame1 = Image.createImage("/gui/backgrounds/Sending/sending1.png");
			frame2 = Image.createImage("/gui/backgrounds/Sending/sending2.png");
			frame3 = Image.createImage("/gui/backgrounds/Sending/sending3.png");
			frame4 = Image.createImage("/gui/backgrounds/Sending/sending4.png");
			frame5 = Image.createImage("/gui/backgrounds/Sending/sending5.png");
			frame6 = Image.createImage("/gui/backgrounds/Sending/sending6.png");
			frame7 = Image.createImage("/gui/backgrounds/Sending/sending7.png");
			frame8 = Image.createImage("/gui/backgrounds/Sending/sending8.png");
		} catch (Exception e) {
			System.out.println(e);
		}

		animator = new Thread() {
			public void run() {

				// Before the thread runs, currentFrame is 0, which paint draws as a blank white
				// screen.
				currentFrame = 1;

				while (running) {
					try {
						Thread.sleep(400);
					} catch (Exception e) {
						System.out.println(e);
					}

					repaint();

					// Frames run 1 to 8 and then wrap to 1, so one full cycle takes 8 × 400 = 3200
					// ms.
					if (currentFrame < 8) {
						currentFrame++;
					} else {
						currentFrame = 1;
					}
				}
			}
		};
	}

	/**
	 * Each repaint clears the whole screen to white first, so the previous frame never shows
	 * behind a smaller one.
	 */
	public void paint(Graphics g) {

		// Set background to white
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());

		// Draw the current frame
		if (currentFrame == 1) {
			g.drawImage(frame1, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} else if (currentFrame == 2) {
			g.drawImage(frame2, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} else if (currentFrame == 3) {
			g.drawImage(frame3, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} else if (currentFrame == 4) {
			g.drawImage(frame4, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} else if (currentFrame == 5) {
			g.drawImage(frame5, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} else if (currentFrame == 6) {
			g.drawImage(frame6, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} else if (currentFrame == 7) {
			g.drawImage(frame7, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} else if (currentFrame == 8) {
			g.drawImage(frame8, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * A Thread can be started only once, so a second call to startAnimation throws
	 * IllegalThreadStateException.
	 */
	public void startAnimation() {
		this.running = true;
		animator.start();
	}

	public void stopAnimation() {
		// The animator sees the change only after its current sleep ends, so up to 400 ms and one
		// more repaint can follow.
		this.running = false;
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void keyRepeated(int keyCode) {
	}

	// Disable Pointer Events
	public void pointerDragged(int x, int y) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}
}
