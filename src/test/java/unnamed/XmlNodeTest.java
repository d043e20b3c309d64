/*
 * Parses a well-formed document with a declaration and nested elements, then four malformed inputs
 * whose exception messages must name the tag and line.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Enumeration;

import org.junit.Test;

public class XmlNodeTest {
	@Test
	public void readsTheDeclarationAndNestedElementsInOrder() {
		XmlNode document = new XmlNode();
		// Each node keeps only its own trimmed text, so place's value is empty while Pier belongs
		// to its label child.
		document.parse("<?xml version=\"1.0\"?>\n<response>\n <result>TRUE</result><userid>7</userid>"
				+ "<sid>ab12</sid>\n <place><label>Pier</label></place>\n</response>\n");
		assertEquals("response", document.tag);
		Enumeration tags = document.elements();
		String read = "";
		while (tags.hasMoreElements()) {
			XmlNode node = (XmlNode) tags.nextElement();
			read += node.tag + "=" + node.value + ";";
			if (node.tag.equals("place")) {
				XmlNode label = (XmlNode) node.elements().nextElement();
				assertEquals("Pier", label.value);
				assertFalse(label.elements().hasMoreElements());
			}
		}
		assertEquals("result=TRUE;userid=7;sid=ab12;place=;", read);
	}

	@Test
	public void malformedInputNamesTheTagAndLine() {
		assertFails("<response>\n<result>TRUE\n</response>",
				"a result-tag at line 3: closing tag does not match");
		// No '<' follows the closed result, so response fails with the line it opened on (1), not
		// the line where the input ends.
		assertFails("<response>\n<result>TRUE</result>\n", "a response-tag at line 1: tag is never closed");
		assertFails("<response></response>\n\ntrailing", "a response-tag at line 3: text after the end");
		assertFails("<?xml version=\"1.0\"\n<response></response>", "the XML definition at line 1");
	}

	/**
	 * The message need only contain the expected part, and a parse that succeeds fails the test
	 * with the input as its message.
	 */
	private static void assertFails(String xml, String where) {
		try {
			new XmlNode().parse(xml);
			fail(xml);
		} catch (XmlParseException e) {
			if (!e.getMessage().contains(where)) {
				fail(e.getMessage());
			}
		}
	}
}
