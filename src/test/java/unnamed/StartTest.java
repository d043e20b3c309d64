/*
 * Starts the MIDlet alone and checks that the splash screen comes before the logon screen, at
 * least 2.5 s after start. Logging on with the proxy aimed at a closed port must then show a Debug
 * form whose second item reports the refused connection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class StartTest {
	@Test
	public void splashThenLogonAndDebugScreenWithNoServer() throws Exception {
		long started = System.currentTimeMillis();
		Phone.start();
		Phone.screen(SplashCanvas.class);
		Phone.screen(LogonCanvas.class);
		assertTrue(System.currentTimeMillis() - started >= 2500);

		// Opening and closing a server socket picks a port on which nothing listens once the try
		// block ends.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		System.setProperty("http.proxyHost", "localhost");
		Phone.logon("alice", "wonderland");
		Form debug = Phone.screen(Form.class);
		assertEquals("Debug", debug.getTitle());
		assertTrue(((StringItem) debug.get(1)).getText().contains("Connection refused"));
	}
}
