// Stand-in for the phone's camera: a Player with a VideoControl whose snapshots are the JPEG
// picture named by the system property camera.picture (the scene before the lens). Like a real
// camera it only gives its own size: asking for another width or height is a MediaException.
package javax.microedition.media;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.microedition.media.control.VideoControl;

final class CameraPlayer implements Player, VideoControl {
	private int state = UNREALIZED;

	public byte[] getSnapshot(String imageType) throws MediaException {
		try {
			byte[] picture = Files.readAllBytes(Paths.get(System.getProperty("camera.picture")));
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
			String type = "&" + imageType + "&";
			if (type.contains("&width=") && !type.contains("&width=" + image.getWidth() + "&")
					|| type.contains("&height=") && !type.contains("&height=" + image.getHeight() + "&")) {
				throw new MediaException("Unsupported snapshot type " + imageType);
			}
			return picture;
		} catch (IOException e) {
			throw new MediaException(e.toString());
		}
	}

	public Control getControl(String controlType) {
		return controlType.endsWith("VideoControl") ? this : null;
	}

	public Control[] getControls() {
		return new Control[] {this};
	}

	public Object initDisplayMode(int mode, Object arg) {
		return null;
	}

	public void setDisplayFullScreen(boolean fullScreenMode) {
	}

	public void setVisible(boolean visible) {
	}

	public void realize() {
		state = REALIZED;
	}

	public void prefetch() {
		state = PREFETCHED;
	}

	public void start() {
		state = STARTED;
	}

	/**
	 * This sets PREFETCHED from any state, but a real Player ignores stop unless it is started.
	 */
	public void stop() {
		state = PREFETCHED;
	}

	public void deallocate() {
		state = REALIZED;
	}

	public void close() {
		state = CLOSED;
	}

	public long setMediaTime(long now) {
		return 0;
	}

	public long getMediaTime() {
		return TIME_UNKNOWN;
	}

	public int getState() {
		return state;
	}

	public long getDuration() {
		return TIME_UNKNOWN;
	}

	public String getContentType() {
		return "video/x-raw";
	}

	public void setLoopCount(int count) {
	}

	/**
	 * Listeners are ignored here, but a real Player sends them events.
	 */
	public void addPlayerListener(PlayerListener playerListener) {
	}

	public void removePlayerListener(PlayerListener playerListener) {
	}
}
