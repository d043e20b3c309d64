/*
 * On a platform named as the Sun wireless toolkit, GpsManager connects with no receiver and no
 * address and gives simulated fixes, first -50/50 then -49/49; disconnect sets status back to 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SimulatedGpsConnectionTest {
	@Test
	public void wirelessToolkitGetsSimulatedFixes() throws Exception {
		System.setProperty("microedition.platform", "SunMicrosystems_wtk");
		GpsManager gps = new GpsManager(null);
		gps.connect("");
		Phone.waitFor(() -> gps.lastFix != null);
		assertEquals(1, gps.status);
		assertEquals(-50f, gps.lastFix.latitude, 0);
		assertEquals(50f, gps.lastFix.longitude, 0);
		Phone.waitFor(() -> gps.lastFix.latitude != -50f);
		assertEquals(-49f, gps.lastFix.latitude, 0);
		assertEquals(49f, gps.lastFix.longitude, 0);
		gps.disconnect();
		assertEquals(0, gps.status);
	}
}
