package unnamed;

import WelviRen.WelviRen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Builds the camera view on a thread of its own, so the constructor returns before the player has
 * been realized and started.
 */
public final class CameraCanvas extends Canvas implements Runnable {
	private Player player;
	private VideoControl videoControl;
	private Thread thread;
	public byte[] snapshot;
	private WelviRen travel;

	public CameraCanvas(WelviRen displayMidlet) {
		travel = displayMidlet;
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * If creating or starting the player fails, the exception is only printed and videoControl may
	 * stay null, so a later snapshot call fails.
	 */
	public void run() {
		try {
			setFullScreenMode(true);
			player = Manager.createPlayer("capture://video");
			player.realize();
			videoControl = (VideoControl) player.getControl("VideoControl");
			videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
			videoControl.setDisplayFullScreen(true);
			videoControl.setVisible(true);
			player.start();
		} catch (Exception e) {
			System.out.print(e.toString());
		}
	}

	public void paint(Graphics g) {
	}

	// Captures a new snapshot image and returns reference to it
	private byte[] captureSnapshot() throws Exception {
		// The first snapshot tries 640x480, then 480x640, then the default size, and stores the
		// first encoding that works so later shots skip the fallbacks.
		if (travel.getEncodingString() == null
				|| travel.getEncodingString().equals("")) {
			// Get a snapshot in a high resolution, if not possible -->
			// decrease it
			try {
				snapshot = videoControl
						.getSnapshot("encoding=jpeg&width=640&height=480");
				travel.saveEncodingString("encoding=jpeg&width=640&height=480");
			} catch (Exception e1) {
				try {
					snapshot = videoControl
							.getSnapshot("encoding=jpeg&width=480&height=640");
					travel
							.saveEncodingString("encoding=jpeg&width=480&height=640");
				} catch (Exception e2) {
					// Last fall back - take a default snapshot
					// Resolution might be quite low; a failure is thrown on to the caller
					snapshot = videoControl.getSnapshot("encoding=jpeg");
					travel
							.saveEncodingString("encoding=jpeg");
				}
			}
		} else {
			// A stored encoding is used as it is, with no fallback, so a failure here is thrown on
			// and reported by the caller.
			snapshot = videoControl.getSnapshot(travel
					.getEncodingString());
		}
		return snapshot;
	}

	public void keyReleased(int keyCode) {
		// If fire or select was pressed -> take snapshot
		if (getGameAction(keyCode) == Canvas.FIRE) {
			// The snapshot is taken off the event thread so that key handling is not blocked while
			// the camera encodes.
			Thread snapshotThread = new Thread() {

				public void run() {
					try {
						travel.takePhotoAction(captureSnapshot());
					} catch (Exception e) {
						travel.errorAction(e.toString());
					}
				}

			};
			snapshotThread.start();
		}
		// refresh the screen
		this.repaint();
	}

}
