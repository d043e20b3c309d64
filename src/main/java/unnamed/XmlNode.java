package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An element of a plain XML document: its tag, its text and its child
 * elements. Errors are reported as <code>XmlParseException</code>s.
 */
public final class XmlNode {

	/** Name of the element */
	public String tag;

	/** Text of the element, without the text of its children */
	public String value;

	/** Child elements in document order */
	private Vector children = new Vector();

	/** The document being parsed, the position in it and its 1-based line */
	private String text;
	private int position;
	private int line;

	/**
	 * Reads an optional XML declaration and then one element into this node.
	 */
	public void parse(String xml) {
		text = xml;
		position = 0;
		line = 1;
		skipSpace();
		// The declaration's contents are skipped unread.
		if (text.startsWith("<?", position)) {
			int end = text.indexOf("?>", position);
			if (end == -1) {
				throw new XmlParseException(null, line, "declaration is not closed");
			}
			skipTo(end + 2);
			skipSpace();
		}
		readElement(this);
		skipSpace();
		if (position < text.length()) {
			throw new XmlParseException(tag, line, "text after the end of the document");
		}
	}

	/** Child elements, each an <code>XmlNode</code> */
	public Enumeration elements() {
		return children.elements();
	}

	private void readElement(XmlNode node) {
		// Kept so an unclosed tag is reported at the line where it opened.
		int opened = line;
		int end = text.indexOf('>', position);
		if (!text.startsWith("<", position) || end == -1) {
			throw new XmlParseException(null, line, "an element was expected");
		}
		String head = text.substring(position + 1, end).trim();
		skipTo(end + 1);
		int nameEnd = 0;
		// The name ends at whitespace or '/', so "<a/>" and "<a x='1'>" both give tag "a";
		// attributes are dropped.
		while (nameEnd < head.length() && " \t\r\n/".indexOf(head.charAt(nameEnd)) == -1) {
			nameEnd++;
		}
		node.tag = head.substring(0, nameEnd);
		StringBuffer value = new StringBuffer();
		// A self-closing element reads no text and gets value "".
		boolean closed = head.endsWith("/");
		while (!closed) {
			int next = text.indexOf('<', position);
			if (next == -1) {
				throw new XmlParseException(node.tag, opened, "tag is never closed");
			}
			// Text around children is joined and trimmed only at the end: "<a> x <b/> y </a>"
			// gives "x  y".
			value.append(text.substring(position, next));
			skipTo(next);
			if (text.startsWith("</", position)) {
				end = text.indexOf('>', position);
				// The closing name is trimmed and must equal the tag exactly.
				if (end == -1 || !text.substring(position + 2, end).trim().equals(node.tag)) {
					throw new XmlParseException(node.tag, line, "closing tag does not match");
				}
				skipTo(end + 1);
				closed = true;
			} else {
				XmlNode child = new XmlNode();
				readElement(child);
				node.children.addElement(child);
			}
		}
		node.value = value.toString().trim();
	}

	private void skipSpace() {
		int end = position;
		// Every character up to and including ' ' counts as space.
		while (end < text.length() && text.charAt(end) <= ' ') {
			end++;
		}
		skipTo(end);
	}

	/** Moves to the given position, counting the lines passed */
	private void skipTo(int target) {
		// Moves only forward; lines are counted from the characters passed.
		for (; position < target; position++) {
			if (text.charAt(position) == '\n') {
				line++;
			}
		}
	}
}
