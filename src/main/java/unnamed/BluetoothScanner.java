package unnamed;

import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

public final class BluetoothScanner implements DiscoveryListener {
	public LocalDevice localDevice;
	public DiscoveryAgent discoveryAgent;
	public Vector devices;
	public boolean inquiryDone;

	/**
	 * Each call drops the previous device list and clears inquiryDone, so a rescan starts from
	 * nothing. A scan that cannot start, with Bluetooth off or missing, is done at once with no
	 * devices.
	 */
	public final void startScan() {
		// set it to false in case of rescan
		inquiryDone = false;

		// get some information about the local bt device
		try {
			localDevice = LocalDevice.getLocalDevice();
		} catch (BluetoothStateException e) {
			e.printStackTrace();
			devices = new Vector();
			inquiryDone = true;
			return;
		}

		// get the discovery agent for device discovery (and more :-))
		discoveryAgent = localDevice.getDiscoveryAgent();

		// create a new vector for new devices that are found
		devices = new Vector();

		// start the actual scanning process
		try {
			if (!discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this)) {
				System.err.println("Error starting bt inquiry.");
				inquiryDone = true;
			}
		} catch (BluetoothStateException e) {
			e.printStackTrace();
			inquiryDone = true;
		}
	}

	public final void deviceDiscovered(RemoteDevice device, DeviceClass cod) {
		// Every reported device is kept, even when its friendly name cannot be read.
		devices.addElement(device);
		try {
			System.out.println("found: " + device.getFriendlyName(false) + " - "
					+ cod.getMajorDeviceClass() + "."
					+ cod.getMinorDeviceClass() + " - "
					+ cod.getServiceClasses());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void inquiryCompleted(int param) {
		// Only a normal completion sets inquiryDone; a terminated or failed inquiry leaves it
		// false.
		switch (param) {
		case DiscoveryListener.INQUIRY_COMPLETED:
			inquiryDone = true;
			break;
		case DiscoveryListener.INQUIRY_TERMINATED:
			break;
		case DiscoveryListener.INQUIRY_ERROR:
			break;
		default:
			break;
		}
	}

	public final void serviceSearchCompleted(int param, int param1) {
	}

	public final void servicesDiscovered(int param, ServiceRecord[] param1) {
	}
}
