// Stand-in for the Bluetooth GPS receiver: a device on BlueCove's emulated stack that serves the
// NMEA sentences of a track file over SPP (channel 1), one sentence every given number of
// milliseconds, then closes that connection and waits for the next phone.
// Run with -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryHost=localhost beside EmuServer.
// Arguments: the track file, the milliseconds between sentences.

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.OutputStream;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

public class GpsReceiver {
	public static void main(String[] args) throws Exception {
		LocalDevice device = LocalDevice.getLocalDevice();
		device.setDiscoverable(DiscoveryAgent.GIAC);
		StreamConnectionNotifier service = (StreamConnectionNotifier) Connector
				.open("btspp://localhost:0000110100001000800000805F9B34FB;name=GPS");
		System.out.println("GPS receiver " + device.getBluetoothAddress());
		while (true) {
			StreamConnection phone = service.acceptAndOpen();
			try (BufferedReader track = new BufferedReader(new FileReader(args[0]));
					OutputStream out = phone.openOutputStream()) {
				for (String sentence; (sentence = track.readLine()) != null;) {
					out.write((sentence + "\r\n").getBytes("US-ASCII"));
					out.flush();
					Thread.sleep(Long.parseLong(args[1]));
				}
			} catch (Exception e) {
				System.out.println("GPS receiver: " + e);
			}
			phone.close();
		}
	}
}
