package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LogonTest {
	@Test
	public void logonFindGpsStoreSettingsAndExit() throws Exception {
		Phone.startPhotoServer();
		Phone.start();
		// Differs from the stored password only by the final "!", so this logon fails.
		Phone.logon("carol", "tea & cake!");
		Phone.alert("Invalid Logon");

		// no GPS address stored yet: the device search follows the logon, and with Bluetooth off
		// finds nothing
		Phone.logon("carol", "tea & cake");
		Phone.screen(DeviceListCanvas.class);
		// Started only now, so the first search came up empty.
		Phone.startBluetooth();
		String address = Phone.startGps("$GPRMC,120000.000,A,4807.038,N,01131.000,E,17.0,45.0,010826,,,A*00", 1, 100);
		// FIRE on the empty list searches again.
		Phone.press(Canvas.FIRE);
		Phone.screen(RadarCanvas.class);
		Phone.screen(DeviceListCanvas.class);
		Phone.press(Canvas.FIRE);
		Phone.screen(MainMenuCanvas.class);
		SettingsStore stored = new SettingsStore();
		stored.load();
		assertEquals("carol", stored.userName);
		// Stored although only the GPS save calls settings.save().
		assertEquals("tea & cake", stored.password);
		assertEquals(address, stored.gpsAddress);

		// the GPS settings show the address, search again and come back to them
		Phone.menu(2);
		assertEquals(address, Phone.screen(SettingsCanvas.class).title);
		// FIRE on the settings screen searches with mode 1, which comes back to settings.
		Phone.press(Canvas.FIRE);
		Phone.screen(DeviceListCanvas.class);
		Phone.press(Canvas.FIRE);
		Phone.screen(SettingsCanvas.class);
		Phone.menu(1);
		Phone.screen(MainMenuCanvas.class);

		Phone.menu(3);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
		assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
