/*
 * Wraps another Writer, forwarding every call and silently dropping any IOException. Helper
 * methods write single characters or strings, optionally followed by a newline, and print null
 * strings as the text null.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

public final class PrintLineWriter extends Writer
{
    private Writer out;

    public PrintLineWriter(Writer out) {
        // The wrapped writer also serves as the lock object.
        super(out);
        this.out = out;
    }

    public final void close() {
        try {
            this.out.close();
        }
        catch (IOException e) {
        }
    }

    public final void flush() {
        try {
            this.out.flush();
        }
        catch (IOException e) {
        }
    }

    public final void write(int val) {
        try {
            out.write(val);
        }
        catch (IOException e) {
        }
    }

    public final void write(char[] data, int offset, int length) {
        try {
            this.out.write(data, offset, length);
        }
        catch (IOException e) {
        }
    }

    public final void write(String data) {
        try {
            this.out.write(data, 0, data.length());
        }
        catch (IOException e) {
        }
    }

    public final void writeChar(char c) {
        write(String.valueOf(c));
    }

    private void writeNewline() {
        // Character 10 is the line feed, the only line ending written.
        write(10);
    }

    public final void writeString(String str) {
        if (str == null) {
            str = "null";
        }
        write(str);
    }

    public final void writeCharLine(char c) {
        writeChar(c);
        writeNewline();
    }

    public final void writeLine(String str) {
        writeString(str);
        writeNewline();
    }
}
