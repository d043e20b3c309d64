package unnamed;

/**
 * Exception that may occure during plain tag parsing. The message of the
 * <code>Exception</code> will contain the cause of the parse error.
 */
public final class XmlParseException extends RuntimeException {

	/**
	 * Constructor. Creates a new <code>XmlParseException</code> of the given
	 * type and msg at the given line number.
	 * 
	 * @param typ -
	 *            the tag type of the <code>XmlParseException</code>. This
	 *            argument can be null, then the XML definition is named in
	 *            the exceptions message instead.
	 * @param line -
	 *            the line number at which the exception occured
	 * @param msg -
	 *            the message containing the cause why the
	 *            <code>XmlParseException</code> happend
	 */
	public XmlParseException(String typ, int line, String msg) {
		// A null typ names the XML definition instead of a tag, e.g. "a place-tag at line 12: ..."
		// versus "the XML definition at line 12: ...".
		super("XML Parse Exception during parsing of "
				+ (typ == null ? "the XML definition" : "a " + typ + "-tag")
				+ " at line " + line + ": " + msg);
	}
}
