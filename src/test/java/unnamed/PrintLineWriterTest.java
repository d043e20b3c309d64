/*
 * Checks that writeLine and writeCharLine each end with a newline, while writeString prints a null
 * argument as the text null with no newline.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.junit.Test;

public class PrintLineWriterTest {
	@Test
	public void writesLinesCharLinesAndNull() {
		StringWriter out = new StringWriter();
		PrintLineWriter writer = new PrintLineWriter(out);
		writer.writeLine("Lat: 48.1173");
		writer.writeCharLine('N');
		writer.writeString(null);
		writer.flush();
		assertEquals("Lat: 48.1173\nN\nnull", out.toString());
	}
}
