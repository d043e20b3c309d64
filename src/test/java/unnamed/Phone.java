package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import WelviRen.WelviRen;

/**
 * Test helper: the MIDlet in MicroEmulator with no display, keys and text boxes as a user works
 * them, and the stand-ins in stubs/ as programs of their own.
 */
final class Phone {
	static WelviRen midlet;
	static File uploads;
	private static final List<Process> programs = new ArrayList<Process>();

	static {
		// Each program is waited for before the next one is stopped.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				// the receiver leaves the emulated Bluetooth before its server stops
				for (int i = programs.size() - 1; i >= 0; i--) {
					programs.get(i).destroy();
					try {
						programs.get(i).waitFor();
					} catch (InterruptedException e) {
					}
				}
			}
		});
	}

	static void start() {
		// The system class loader gives the MIDlet the same classes as the test, so this cast and
		// reads of its fields work.
		Headless.main(new String[] {"--usesystemclassloader", "WelviRen.WelviRen"});
		midlet = (WelviRen) MIDletBridge.getCurrentMIDlet();
	}

	/** Waits for a screen of the given type and returns it */
	static <T> T screen(Class<T> type) throws InterruptedException {
		// 400 × 50 ms: gives up after 20 s.
		for (int i = 0; i < 400; i++) {
			// the MIDlet makes its display itself: one made here at the same time could replace it
			Displayable current = display() == null ? null : display().getCurrent();
			if (type.isInstance(current)) {
				return type.cast(current);
			}
			Thread.sleep(50);
		}
		throw new AssertionError(type.getSimpleName() + " expected, " + display().getCurrent() + " shown");
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** Checks the text of the alert shown and dismisses it */
	static void alert(String text) throws InterruptedException {
		Alert alert = screen(Alert.class);
		assertEquals(text, alert.getString());
		// The dismiss goes through the display as a user's key would.
		display().commandAction(Alert.DISMISS_COMMAND, alert);
	}

	/** Presses and releases the key of a game action on the canvas shown */
	static void press(int gameAction) throws InterruptedException {
		int key = screen(Canvas.class).getKeyCode(gameAction);
		display().keyPressed(key);
		display().keyReleased(key);
	}

	/** Chooses an item of a menu screen, counted from the top */
	static void menu(int item) throws InterruptedException {
		// Three UPs reach the first item from the fourth, the most any menu here has.
		for (int i = 0; i < 3; i++) {
			press(Canvas.UP);
		}
		for (int i = 0; i < item; i++) {
			press(Canvas.DOWN);
		}
		press(Canvas.FIRE);
	}

	/** Types into the text box shown and leaves it with its enter command */
	static void enter(Command enter, String text) throws InterruptedException {
		TextBox box = screen(TextBox.class);
		box.setString(text);
		display().commandAction(enter, box);
	}

	static void logon(String username, String password) throws InterruptedException {
		LogonCanvas logon = screen(LogonCanvas.class);
		// Logon items: 0 user name, 1 password, 2 log on.
		menu(0);
		enter(logon.enterCommand, username);
		menu(1);
		enter(logon.enterCommand, password);
		menu(2);
	}

	/**
	 * Starts the stand-ins, a GPS receiver sending a sentence every 100 ms, then the MIDlet; logs
	 * on and chooses the device that the search finds
	 */
	static MainMenuCanvas toMainMenu(String sentence, int count) throws Exception {
		startPhotoServer();
		startBluetooth();
		startGps(sentence, count, 100);
		start();
		logon("alice", "wonderland");
		screen(DeviceListCanvas.class);
		press(Canvas.FIRE);
		return screen(MainMenuCanvas.class);
	}

	/** Starts the photo server stand-in with the users in stubs/ and sends HTTP to it */
	static void startPhotoServer() throws Exception {
		int port;
		// The port is found free and then released for the server to bind.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		uploads = Files.createTempDirectory("uploads").toFile();
		// readLine blocks until the server prints its first line.
		run("PhotoServer", String.valueOf(port), "stubs/users.txt", uploads.getPath()).readLine();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Starts BlueCove's emulated Bluetooth; its inquiry is set short in the test resources */
	static void startBluetooth() throws Exception {
		System.setProperty("bluecove.stack", "emulator");
		System.setProperty("bluecove.emu.rmiRegistryHost", "localhost");
		run("com.intel.bluetooth.emu.EmuServer");
		for (int i = 0; i < 100; i++) {
			// Waits up to 100 × 100 ms for the registry on port 8090, then goes on without
			// failing.
			try (Socket registry = new Socket("localhost", 8090)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
	}

	/** Starts the GPS receiver stand-in on a track of one sentence repeated; returns its address */
	static String startGps(String sentence, int count, int intervalMs) throws Exception {
		File track = File.createTempFile("track", ".nmea");
		Files.write(track.toPath(), Collections.nCopies(count, sentence));
		String ready = run("GpsReceiver", track.getPath(), String.valueOf(intervalMs)).readLine();
		// The address is the last space-separated word of the receiver's first line.
		return ready.substring(ready.lastIndexOf(' ') + 1);
	}

	/** Puts a JPEG picture of the given size before the camera stand-in's lens */
	static byte[] camera(int width, int height) throws Exception {
		File picture = File.createTempFile("scene", ".jpg");
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		System.setProperty("camera.picture", picture.getPath());
		return Files.readAllBytes(picture.toPath());
	}

	static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Returns after 20 s without failing; callers check the condition afterwards.
		for (int i = 0; i < 400 && !condition.call(); i++) {
			Thread.sleep(50);
		}
	}

	private static BufferedReader run(String program, String... args) throws Exception {
		// Each program is a separate JVM on the test's class path with the same emulated Bluetooth
		// stack.
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), "-Dbluecove.stack=emulator",
				"-Dbluecove.emu.rmiRegistryHost=localhost", program));
		command.addAll(Arrays.asList(args));
		// Errors go to the test's output; standard output is returned for reading.
		Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		programs.add(process);
		return new BufferedReader(new InputStreamReader(process.getInputStream()));
	}
}
