package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import WelviRen.WelviRen;

public class CameraFallbackTest {
	@Test
	public void smallCameraStoresDefaultEncodingThenConnectionIsLostAndUploadFails() throws Exception {
		// 80 sentences at 100 ms: the track ends after about 8 s.
		MainMenuCanvas menu = Phone.toMainMenu("$GPGGA,120000.000,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*00", 80);
		GpsManager gps = Phone.midlet.gpsManager;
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
		// Status 3 follows the lost connection.
		Phone.waitFor(() -> menu.status == 3);
		assertEquals(3, menu.status);

		// the upload server is gone: the error stays on show and the photo is kept
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		Phone.screen(PhotoCanvas.class);
		Phone.menu(2);
		Form debug = Phone.screen(Form.class);
		// Gives the form time to be replaced, to show it is not.
		Thread.sleep(1000);
		assertSame(debug, Phone.display().getCurrent());
		Field photo = WelviRen.class.getDeclaredField("photoData");
		photo.setAccessible(true);
		assertNotNull(photo.get(Phone.midlet));
	}
}
