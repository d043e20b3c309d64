package unnamed;

import WelviRen.WelviRen;

import java.util.Vector;

import javax.bluetooth.RemoteDevice;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** List with available bluetooth devices */
public final class DeviceListCanvas extends Canvas {

	private Vector devices;

	private WelviRen travel;

	private Font font;

	private Image background;

	private int deviceCount;

	private int selection; // slection box position

	private String[] names;

	private int target;

	public DeviceListCanvas(WelviRen displayMIDlet, Vector d, int action) {
		//action value passed back to the midlet on selection
		this.target = action;
		
		//populate array about discovered devices 
		names = new String[d.size()];
		
		// If a device's name cannot be read, its entry stays null.
		for (int i = 0; i < d.size(); i++) {
			try {
				//get RemoteDevice i information
				names[i] = ((RemoteDevice) d.elementAt(i)).getFriendlyName(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//set the devices
		this.devices = d;

		//set midlet instance
		travel = displayMIDlet;

		//number of remote devices
		deviceCount = d.size();
		// selection indexes names and devices, which line up because both follow the order of d.
		selection = 0;

		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_SMALL);

		try {
			//maximize the size of the screen
			setFullScreenMode(true);
			
			//set the background
			background = Image.createImage(this.getClass().getResourceAsStream(
					"/gui/backgrounds/connectgps.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//drawing and displaying devices in the list
	public void paint(Graphics g) {
		//draw the background image
		g.drawImage(background, 0, 0, 0);

		//digit value indicating the colors (red,green,blue)
		g.setColor(255, 0, 0);

		//set the style of the font 
		g.setFont(font);
		
		//fontsize = height of font + some pixel between lines
		final int fontsize = font.getHeight() + 4;

		//top starting position (vertical) of the text
		int startY = 45;
		
		//draw the friendly names of the devices line by line
		for (int i = 0; i < names.length; i++) {
			// A null name makes drawString throw; the exception is caught and printed, and its row
			// stays empty.
			try {
				//draw it in the screen using the format (string,x,y,anchor)
				g.drawString(names[i], 15,
						startY, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			//move the top starting position 
			startY += fontsize;
		}

		//check if the device count >0
		if (deviceCount > 0)
			//draw a red rectangle around the current device name starting at top starting positin 
			g
					.drawRect(12,
							45
									+ fontsize
									* selection
									- 2,
							150,
							fontsize);
		else
			//draw string to inform that no device is available
			g.drawString("No Devices Found",
					35,
					45, 0);
	}

	// Add Key Adapters
	public void keyPressed(int keyCode) {
	}

	public void keyRepeated(int keyCode) {
	}

	// When any key is released trigger it
	public void keyReleased(int keyCode) {
		//use key down action and increase selection if selection less than number of devices count
		if (getGameAction(keyCode) == Canvas.DOWN && selection < deviceCount - 1)
			
			selection++;
		
		else if (getGameAction(keyCode) == Canvas.UP && selection > 0)
			//otherwise decrease selection
			selection--;
		
		else if (getGameAction(keyCode) == Canvas.FIRE) {
			// if we have devices in the array, pass the bluetooth address
			// of the selected device to the midlet
			if (deviceCount > 0)
				try {
					// get the selected devices from the vector
					travel.saveGpsAction(
							((RemoteDevice) devices.elementAt(selection))
									.getBluetoothAddress(), target);
				} catch (Exception e) {
					e.printStackTrace();
					// Reported to the user as well as printed, because the choice made no
					// progress.
					travel.errorAction(e.toString());
				}
			else
				//otherwise perform default action
				travel.noGpsAction(target);
		}
		//update the canvas item 
		this.repaint();
	}

	// Disable Pointer Events
	public void pointerDragged(int x, int y) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}
}
