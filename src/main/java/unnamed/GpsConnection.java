/*
 * Streams NMEA text from a Bluetooth serial GPS receiver on its own thread and passes it to a
 * GpsListener. connect builds the URL and starts the thread, and run opens the link and reads
 * chunks until the stream ends or disconnect clears the running flag. run cuts the text into lines
 * and hands each to NmeaParser. It pushes NmeaParser.currentFix() to the listener no more often
 * than updateIntervalMs, and it reports every state change through reportStatus.
 */
package unnamed;

import WelviRen.WelviRen;

import java.io.InputStreamReader;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class GpsConnection extends Thread {

	/**
	 * Volatile so that a false written by disconnect on another thread is seen by the read loop in
	 * run.
	 */
	public volatile boolean running = false;
	public GpsListener listener;
	public int updateIntervalMs;
	public Date lastUpdate;
	public StreamConnection connection;
	public InputStreamReader reader;
	public char buffer[];
	public String url;

	public GpsConnection(GpsListener listener, int updateIntervalMs, WelviRen myMIDlet) {
		this.listener = listener;
		this.updateIntervalMs = updateIntervalMs;
		this.lastUpdate = new Date();
	}

	public void connect(String deviceAddr) {
		// RFCOMM channel 1 of the given Bluetooth address, in the JSR-82 "btspp" URL form.
		url = "btspp://" + deviceAddr + ":1";
		this.running = true;
		this.setPriority(MAX_PRIORITY);
		this.start();
	}

	public void run() {

		String sentenceDump = "";
		try {
			this.reportStatus(2, "Connecting to GPS...");
			connection = (StreamConnection) Connector.open(this.url, Connector.READ, true);
			reader = new InputStreamReader(connection.openInputStream());

			buffer = new char[512];
			int charsRead;

			// The flag is checked only between reads, so a stop request takes effect after the
			// current blocking read returns.
			while (this.running) {
				charsRead = reader.read(buffer, 0, buffer.length);
				if (charsRead > 0) {
					String nmeaLine = new String(buffer, 0, charsRead);
					// Holds text across reads, because a chunk can end mid-sentence: reading
					// "$GPGGA,1" then "23\n$GP" yields the sentence "$GPGGA,123" and keeps "$GP"
					// for the next chunk.
					sentenceDump += nmeaLine;
					int newLineIndex;
					// split off each complete line, without its line end
					while ((newLineIndex = sentenceDump.indexOf("\n")) != -1) {
						// trim also drops the '\r' of a "\r\n" line end.
						String sentence = sentenceDump.substring(0, newLineIndex).trim();
						sentenceDump = sentenceDump.substring(newLineIndex + 1);

						NmeaParser.parseSentence(sentence);
						this.reportStatus(1, "Connected to GPS device");

						// Throttles fixes: with updateIntervalMs 1000, a fix is sent only on the
						// first sentence completed more than one second after the last one sent.
						if (this.lastUpdate.getTime() + this.updateIntervalMs < (new Date()).getTime()) {
							this.lastUpdate = new Date();
							if (this.listener != null) {
								this.listener.onFix(NmeaParser.currentFix());
							}
						}
					}
				} else {
					// A read of -1 (end of stream) or 0 ends the loop and reports status 3.
					this.running = false;
					this.reportStatus(3, "Disconnected from device");
				}
			}

		} catch (Exception ex) {
			this.reportStatus(-1, "Error: Connection to GPS failed");
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (Exception ex) {
			}
		}

	}

	public final void reportStatus(int statusCode, String message) {
		if (this.listener != null) {
			this.listener.onStatus(statusCode, message);
		}
	}

	/**
	 * Blocks the caller until run has finished and closed the reader and connection, and only then
	 * reports status 0.
	 */
	public void disconnect() {
		this.running = false;
		try {
			this.join();
		} catch (InterruptedException e) {
		}
		this.reportStatus(0, "Lost Connection");
	}
}
