package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PhotoUploadTest {
	@Test
	public void connectPhotographUploadAndExit() throws Exception {
		// At 100 ms a sentence, 200 sentences keep the track running for about 20 seconds, long
		// enough for the whole session.
		MainMenuCanvas menu = Phone.toMainMenu("$GPRMC,120000.000,A,4807.038,S,01131.000,W,17.0,45.0,010826,,,A*00", 200);
		GpsManager gps = Phone.midlet.gpsManager;
		Phone.menu(0);
		Phone.alert("No GPS Connection");

		Phone.menu(1);
		// waitFor gives up after 400 checks 50 ms apart (about 20 s) without failing, so the
		// asserts below are what report a missing fix.
		Phone.waitFor(() -> gps.lastFix != null);
		assertEquals(1, menu.status);
		// 4807.038,S reads as 48 + 7.038/60 = 48.1173, negated for south; 01131.000,W reads as 11
		// + 31/60 = 11.5167, negated for west.
		assertEquals(-48.1173f, gps.lastFix.latitude, 0.0001f);
		assertEquals(-11.5167f, gps.lastFix.longitude, 0.0001f);

		byte[] picture = Phone.camera(640, 480);
		Phone.menu(0);
		Phone.screen(CameraCanvas.class);
		Phone.press(Canvas.FIRE);
		PhotoCanvas preview = Phone.screen(PhotoCanvas.class);
		// The picture's size is written into the encoding here, whereas the 320x240 picture in
		// CameraFallbackTest gives plain encoding=jpeg.
		assertEquals("encoding=jpeg&width=640&height=480", Phone.midlet.getEncodingString());

		Phone.menu(0);
		Phone.enter(preview.enterCommand, "Harbour");
		Phone.menu(1);
		Phone.enter(preview.enterCommand, "Low tide");
		Phone.menu(2);
		Phone.alert("Photo Uploaded Sucessfully");
		Phone.screen(MainMenuCanvas.class);
		// startPhotoServer made a fresh folder and the server numbers names from 1, so the first
		// upload is 1-image.jpg.
		assertArrayEquals(picture, Files.readAllBytes(new File(Phone.uploads, "1-image.jpg").toPath()));
		// Each float coordinate is widened to double before concatenation, so the expected text is
		// Double.toString of the float's exact value rather than the rounded -48.1173.
		assertEquals("user=alice\ntitle=Harbour\ncomment=Low tide\ntype=0\nlat=" + (double) gps.lastFix.latitude + "\nlon="
				+ (double) gps.lastFix.longitude + "\n", new String(Files.readAllBytes(new File(Phone.uploads, "1-image.jpg.txt").toPath())));

		// exit with the GPS still connected
		Phone.menu(3);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
		assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
		// Status 0 is what disconnect leaves, as SimulatedGpsConnectionTest shows, so exiting
		// while connected has to have disconnected.
		assertEquals(0, gps.status);
	}
}
