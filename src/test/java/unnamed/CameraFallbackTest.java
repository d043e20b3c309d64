package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class CameraFallbackTest {
	@Test
	public void smallCameraStoresDefaultEncodingThenConnectionIsLost() throws Exception {
		MainMenuCanvas menu = Phone.toMainMenu("$GPGGA,120000.000,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*00", 80);
		GpsManager gps = Phone.midlet.bluetoothManager;
		Phone.menu(1);
		Phone.waitFor(() -> gps.lastFix != null);

		// neither 640x480 nor 480x640: the default snapshot, and its encoding stored
		Phone.camera(320, 240);
		Phone.menu(0);
		Phone.screen(CameraCanvas.class);
		Phone.press(Canvas.FIRE);
		Phone.screen(PhotoCanvas.class);
		SettingsStore stored = new SettingsStore();
		stored.load();
		assertEquals("encoding=jpeg", stored.encodingString);

		// the receiver ends its track
		Phone.alert("Connection Lost");
		assertEquals(3, menu.status);
	}
}
