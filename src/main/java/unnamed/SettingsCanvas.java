package unnamed;

import WelviRen.WelviRen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SettingsCanvas extends Canvas {
	public WelviRen travel;

	public String title;

	private Image background;

	private int selection = 0;

	private Font font;

	public SettingsCanvas(WelviRen displayMidlet, String title) {
		travel = displayMidlet;
		this.title = title;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_SMALL);

		try {
			setFullScreenMode(true);

			// Setting background image
			background = Image.createImage(this.getClass().getResourceAsStream(
					"/gui/backgrounds/settings.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		// Set background, default color, font and font style
		g.setColor(255, 0, 0);
		g.drawImage(background, 0, 0, 0);

		// Calculate vertical offset for correct positioning
		int offsetY = 60
				- (20 - font.getBaselinePosition())
				/ 2;

		// Draw Title
		g.drawString(title, 15, offsetY,
				Graphics.LEFT | Graphics.BASELINE);

		// Check if a menu item is selected and draw the border accordingly
		if (selection == 0) {
			// The rectangles are hard-coded to match the background image, so they must change
			// whenever that image changes.
			g.drawRect(7, 35, 166, 30);
		} else if (selection == 1) {
			g.drawRect(5, 67, 50, 26);
		}
	}

	// Add Key Adapter
	public void keyPressed(int keyCode) {
	}

	public void keyRepeated(int keyCode) {
	}

	// When any key is released trigger it
	public void keyReleased(int keyCode) {
		// Navigate up and down on menu. If down pressed and not last item selected increase selection
		// else if up pressed and not first item selected decrease selection
		// If fire pressed then pass on control to WelviRen
		if (getGameAction(keyCode) == Canvas.DOWN && selection < 1) {
			selection++;
		} else if (getGameAction(keyCode) == Canvas.UP && selection > 0) {
			selection--;
		} else if (getGameAction(keyCode) == Canvas.FIRE) {
			travel.settingsMenuAction(selection);
		}
		// after the key was pressed, we will update our object (the repaint
		// event will come later)
		this.repaint();
	}
}
