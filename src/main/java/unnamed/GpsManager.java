package unnamed;

import WelviRen.WelviRen;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

public final class GpsManager implements GpsListener {

	public GpsConnection connection = null;

	public int status = 0;

	/** Last GPS fix */
	public GpsFix lastFix = null;

	/** Vector of <code>GpsListener</code>s */
	public Vector listeners = new Vector();

	public WelviRen travel;

	public Alert alert;

	/**
	 * @param midlet
	 *            The Midlet controlling this tracker
	 */
	public GpsManager(WelviRen midlet) {
		travel = midlet;
	}

	/**
	 * Add a GPS listener.
	 */
	public void addListener(GpsListener listener) {
		listeners.addElement(listener);
	}

	private void notifyFix(GpsFix gpsFix) {
		for (int i = 0; i < listeners.size(); i++)
			((GpsListener) listeners.elementAt(i)).onFix(gpsFix);
	}

	private void notifyStatus(int status, String msg) {
		for (int i = 0; i < listeners.size(); i++)
			((GpsListener) listeners.elementAt(i)).onStatus(status, msg);
	}

	/**
	 * Connect to GPS. A simulated connection is used in the wireless toolkit
	 * emulator.
	 * 
	 * @param devaddr The address of the Bluetooth device to connect to
	 * @return always <code>true</code>
	 */
	public boolean connect(String devaddr) throws IllegalStateException {
		// Only the wireless toolkit emulator gets the simulated connection; every other platform
		// uses a real Bluetooth connection.
		if ("SunMicrosystems_wtk".equals(System.getProperty("microedition.platform"))) {
			connection = new SimulatedGpsConnection(this,
					3000, travel);
		} else {
			connection = new GpsConnection(this,
					3000, travel);
		}

		// Any previous connection is replaced without being disconnected first.
		connection.connect(devaddr);

		return true;
	}

	/** Disconnect from GPS. */
	public void disconnect() {
		if (connection != null) {
			connection.disconnect();
		}
	}

	/**
	 * Updates the last fix.
	 */
	public void onFix(GpsFix fix) {
		// lastFix is overwritten before the listeners are told, so they can read it from this
		// manager.
		lastFix = fix;
		notifyFix(fix);
	}

	/**
	 * Stores the new status, shows an alert when the connection was lost and
	 * informs the listeners.
	 */
	public void onStatus(int status, String msg) {
		this.status = status;
		// status 3: connection lost
		if (status == 3) {
			// The alert comes back to the displayable that was current before it was shown.
			Displayable d = travel.getDisplay().getCurrent();
			alert = new Alert("Connection",
					"Connection Lost", null, AlertType.WARNING);
			travel.switchDisplayable(alert, d);
		} 
		// The status is also stored before the listeners are told, so a listener that reads status
		// sees the new value.
		notifyStatus(this.status, msg);
	}
}
