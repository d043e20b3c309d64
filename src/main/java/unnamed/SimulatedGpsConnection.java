package unnamed;

import WelviRen.WelviRen;

/**
 * Simulated Bluetooth connection that will generate fixes 
 * every <code>updateIntervalMs</code> milliseconds.
 */
public final class SimulatedGpsConnection extends GpsConnection {
	public SimulatedGpsConnection(GpsListener listener, int updateIntervalMs, WelviRen midlet) {
		super(listener, updateIntervalMs, midlet);
	}

	/** Connect to GPS listener. */
	public void connect(String devaddr) {
		running = true;
		start();
	}

	public void run() {

		// status 2: connecting
		reportStatus(2, "Connecting to GPS...");

		try {

			Thread.sleep(2000);

			// status 1: connected
			reportStatus(1, "Connected to GPS device");

			int i = 0;
			while (running) {

				// Latitude runs -50..50 and longitude 50..-50, with speed unused, so the track
				// covers one quadrant.
				GpsFix fix = new GpsFix(i - 50, 50 - i, 100.0f + 3 * i,
						Float.NaN, 20.0f + 3 * i, 5);

				// i wraps after 100, and the loop repeats every interval milliseconds.
				if (++i > 100) // loop around quadrant
					i = 0;

				if (listener != null)
					listener.onFix(fix);

				Thread.sleep(updateIntervalMs);
			}

		} catch (Exception e) {
			// status -1: failed
			reportStatus(-1, "Connection to GPS failed: "
					+ e.toString());
		}

	}

	/** Disconnect from GPS listener. */
	public void disconnect() {
		System.out.println("Conn: disconnect");
		running = false;
		// status 0: disconnected
		reportStatus(0,
				"Disonnected from GPS device");
	}
}
