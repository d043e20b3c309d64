package unnamed;

import WelviRen.WelviRen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuCanvas extends Canvas implements GpsListener {

	public Image background;

	public int selection = 0;

	public WelviRen travel;

	public GpsManager gpsManager;

	public Font font;

	public int status = 0;

	public MainMenuCanvas(WelviRen displayMIDlet, GpsManager gpsManager) {
		travel = displayMIDlet;
		this.gpsManager = gpsManager;
		gpsManager.addListener(this);

		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);

		try {
			setFullScreenMode(true);

			background = Image.createImage(this.getClass().getResourceAsStream(
					"/gui/backgrounds/mainmenu.png"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		// Setting and drawing background
		g.drawImage(background, 0, 0, 0);
		g.setColor(255, 0, 0);

		// Draw Selection Corresponding to Cursor Key Positions
		if (selection == 0)
			g.drawRect(50, 73, 75, 20);
		else if (selection == 1)
			g.drawRect(50, 94, 75, 20);
		else if (selection == 2)
			g.drawRect(50, 113, 75, 20);
		else if (selection == 3)
			g.drawRect(50, 134, 75, 20);

		g.setColor(0);
		g.setFont(font);

		// Manually calculate the appropriate text lines
		final int lineHeight = font.getHeight();

		// status 0: disconnected, 3: connection lost, 2: connecting, -1: failed
		if (status == 0
				|| status == 3) {
			g.drawString("GPS not connected",
					15,
					167, 0);
		} else if (status == 2) {
			g.drawString("Connecting to GPS...",
					15,
					167, 0);
			g.drawString("If this message stays,",
					15,
					167 + lineHeight,
					0);
			g.drawString("check your GPS.",
					15,
					167 + 2 * lineHeight,
					0);
		} else if (status == -1) {
			g.drawString("GPS Error!",
					15,
					167, 0);
			g.drawString("Press to retry",
					15,
					167 + lineHeight,
					0);
			g.drawString("or change GPS address",
					15,
					167 + 2 * lineHeight,
					0);
		} else {
			GpsFix gpsFix = gpsManager.lastFix;

			if (gpsFix == null) {
				// Just connected to GPS device, but no position yet
				g.drawString("Waiting for position data ...",
						15,
						167, 0);
				g.drawString("If this message stays,",
						15,
						167 + lineHeight,
						0);
				g.drawString("check GPS reception.",
						15,
						167 + 2
								* lineHeight, 0);
			} else {
				// Show fix contents

				// Lat, Lng
				g.setFont(font);
				// Floors to 4 decimals, e.g. 48.123456 becomes 48.1234; negative values floor away
				// from zero.
				g.drawString("Lat: "
						+ (Math.floor(gpsFix.latitude * 10000.0) / 10000.0) + "\u00B0",
						15,
						167, 0);
				g
						.drawString(
								"Lng: "
										+ (Math.floor(gpsFix.longitude * 10000.0) / 10000.0)
										+ "\u00B0",
								15,
								167
										+ lineHeight * 1, 0);
			}
		}
	}

	//Catch Key Press
	public void keyPressed(int keyCode) {
	}

	public void keyRepeated(int keyCode) {
	}

	public void keyReleased(int keyCode) {
		// Navigate up and down on menu. If down pressed and not last item
		// selected increase selection
		// else if up pressed and not first item selected decrease selection
		// If fire pressed then pass on control to WelviRen
		if (getGameAction(keyCode) == Canvas.DOWN && selection < 3) {
			selection++;
		} else if (getGameAction(keyCode) == Canvas.UP && selection > 0) {
			selection--;
		} else if (getGameAction(keyCode) == Canvas.FIRE) {
			travel.mainMenuAction(selection);
		}
		// after the key was pressed, we will update our object (the repaint
		// event will come later)
		repaint();
	}

	public void onFix(GpsFix gpsFix) {
		repaint();
	}

	/**
	 * Called from the connection's thread; repaint only queues a redraw.
	 */
	public void onStatus(int status, String msg) {
		this.status = status;
		repaint();
	}
}
