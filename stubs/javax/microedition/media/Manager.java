// Stand-in for the phone's media system (JSR-135 Manager): "capture://video" gives the camera
// stand-in, any other locator a MediaException. It stands first on the classpath, before
// MicroEmulator's Manager, whose createPlayer(String) has no camera.
package javax.microedition.media;

import java.io.IOException;

public final class Manager {
	public static Player createPlayer(String locator) throws IOException, MediaException {
		// A null locator gives a MediaException here, but the JSR-135 Manager throws
		// IllegalArgumentException.
		if ("capture://video".equals(locator)) {
			return new CameraPlayer();
		}
		throw new MediaException("No player for " + locator);
	}
}
