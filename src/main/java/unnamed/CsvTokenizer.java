package unnamed;

import java.util.NoSuchElementException;

/**
 * Extremely simple tokenizer used for comma separated token (csv-format).
 */
public final class CsvTokenizer {
	/** The string to be parsed */
	private String source;

	/** The delimiter between tokens */
	private String delimiter = ",";

	/** The current position in the string */
	public int position;

	/** The position of the next delimiter */
	public int nextIndex;

	/**
	 * Constructor.
	 * 
	 * @param s
	 *            The string to tokenize
	 */
	public CsvTokenizer(String s) {
		// A null source throws here, before any token is read.
		source = s;
		position = 0;
		nextIndex = source.indexOf(delimiter, position);
	}

	/**
	 * Checks if there are more tokens.
	 * 
	 * @return <code>true</code> if there are more tokens; <code>false</code>
	 *         otherwise.
	 */
	private boolean hasMoreTokens() {
		// Text after the last comma is never returned as a token, so "a,b" yields only "a".
		if (nextIndex == -1 || (position > nextIndex))
			return false;
		else
			return true;
	}

	/**
	 * Get next token.
	 * 
	 * @return Next token of the string
	 * @throws NoSuchElementException
	 *             - If there are no more tokens
	 */
	public String nextToken() throws NoSuchElementException {
		if (hasMoreTokens()) {
			// Empty fields come back as empty strings, e.g. the middle token of "a,,b".
			String result = source.substring(position, nextIndex);
			position = nextIndex + 1;
			nextIndex = source.indexOf(delimiter, position);
			return result;
		} else
			throw new NoSuchElementException();
	}
}
