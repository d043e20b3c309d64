/*
 * A full-screen Canvas that acts as the form for a photo before upload. It draws a background, an
 * icon, the title, the wrapped comment and a highlight box around one of four targets. On key
 * release, UP and DOWN move selection between those targets. FIRE on the title or comment shows a
 * TextBox, and its Enter command copies the text back and shows this canvas again. FIRE on the
 * third target passes the title and comment to the midlet's sendPhotoAction.
 */
package unnamed;

import WelviRen.WelviRen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class PhotoCanvas extends Canvas implements CommandListener {

	private WelviRen midlet;

	private Image icon;
	/**
	 * Ranges from 0 to 3: 0 for title, 1 for comment, 2 for upload, and 3 for the second bottom
	 * button, which does nothing on FIRE.
	 */
	public int selection = 0;
	public Image background;
	private String photoTitle = "";
	private String photoComment = "";
	public TextBox titleBox;
	public TextBox commentBox;
	public Command enterCommand;

	public Font font;

	/**
	 * Actions fire only on release, so holding a key does not repeat them.
	 */
	public final void keyPressed(int keyCode) {
	}

	public final void keyRepeated(int keyCode) {
	}

	public final void keyReleased(int keyCode) {
		if (this.getGameAction(keyCode) == Canvas.FIRE) {
			if (selection == 0) {
				midlet.switchDisplayable(null, this.titleBox);
			} else if (selection == 1) {
				midlet.switchDisplayable(null, this.commentBox);
			} else if (selection == 2) {
				// UPLOAD
				midlet.sendPhotoAction(photoTitle, photoComment);
			} else if (selection == 3) {
			}
		} else if (this.getGameAction(keyCode) == Canvas.DOWN && selection < 3) {
			selection++;
		} else if (this.getGameAction(keyCode) == Canvas.UP && selection > 0) {
			selection--;

		}
		this.repaint();
	}

	private String truncateToWidth(String string) {
		String result = string;
		// Drops two characters per pass until the text is no wider than 180 px; an empty string is
		// returned unchanged.
		while (font.stringWidth(result) > 180) {
			result = result.substring(0, result.length() - 2);
		}
		return result;
	}

	/**
	 * Splits text into lines narrower than 210 px. When the prefix start..i-1 reaches the limit,
	 * start..i-2 is emitted and the next line restarts at i-1. Once the rest from start fits, it
	 * becomes the last line.
	 */
	private String[] wrapText(String text) {
		Vector v = new Vector();
		int start = 0;

		int maxWidth = 210;

		if (font.stringWidth(text) > maxWidth) {
			for (int i = 0; i < text.length(); i++) {
				int width = font.stringWidth(text.substring(start, i));
				if (width >= maxWidth) {
					v.addElement(text.substring(start, i - 1));
					start = i - 1;
				} else {
					int finalWidth = font.stringWidth(text.substring(start, text.length()));
					if (finalWidth < maxWidth) {
						v.addElement(text.substring(start, text.length()));
						break;
					}
				}
			}
		} else {
			v.addElement(text);
		}

		String[] vv = new String[v.size()];
		for (int i = 0; i < v.size(); i++) {
			vv[i] = (String) v.elementAt(i);
		}
		return vv;

	}

	public final void paint(Graphics g) {
		g.drawImage(this.background, 0, 0, 0);
		g.setColor(255, 0, 0);
		g.setFont(font);
		// Puts the title baseline at 100 minus half the space below a 20-px row's baseline:
		// baseline 14 gives (20-14)/2 = 3, so y = 97.
		int titleY = 100 - ((20 - font.getBaselinePosition()) / 2);
		g.drawString(this.truncateToWidth(photoTitle), 35, titleY, Graphics.BASELINE | Graphics.LEFT);

		// The comment block starts at y 125 plus the font ascent, and each wrapped line goes one
		// font height lower.
		int commentY = 125 + font.getBaselinePosition();

		String[] lines = this.wrapText(photoComment);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], 15, commentY + (i * font.getHeight()), Graphics.BASELINE | Graphics.LEFT);
		}

		g.drawImage(icon, 70, 20, 0);

		// The boxes match the targets: the title row spans y 75 to 105, the comment area 105 to
		// 185, and the two buttons sit side by side from y 185.
		if (selection == 0) {
			g.drawRect(2, 75, 170, 30);
		} else if (selection == 1) {
			g.drawRect(2, 105, 170, 80);
		} else if (selection == 2) {
			g.drawRect(2, 185, 83, 30);
		} else if (selection == 3) {
			g.drawRect(92, 185, 83, 30);
		}
	}

	public PhotoCanvas(WelviRen instance, Image iconResource) {
		this.midlet = instance;
		this.icon = iconResource;

		// The two boxes cap input at 50 and 255 characters, and both share one Enter command with
		// this canvas as their listener.
		titleBox = new TextBox("Title", "", 50, TextField.ANY);
		commentBox = new TextBox("Comment", "", 255, TextField.ANY);
		enterCommand = new Command("Enter", Command.OK, 1);
		titleBox.addCommand(enterCommand);
		commentBox.addCommand(enterCommand);
		titleBox.setCommandListener(this);
		commentBox.setCommandListener(this);

		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

		try {
			// The background image loads in the same try as full-screen mode, so if either step
			// fails the background stays null.
			this.setFullScreenMode(true);
			// backgrounds
			this.background = Image.createImage(this.getClass().getResourceAsStream("/gui/backgrounds/imagepreview.png"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void commandAction(Command c, Displayable s) {
		// Because both boxes share one Command, the Displayable tells which field is being
		// confirmed.
		if (c == this.enterCommand && s == this.titleBox) {
			this.photoTitle = this.titleBox.getString();
			this.midlet.switchDisplayable(null, this);
		} else if (c == this.enterCommand && s == this.commentBox) {
			this.photoComment = this.commentBox.getString();
			this.midlet.switchDisplayable(null, this);
		}

	}

}
