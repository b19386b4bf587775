/*
 * Forwards text to another Writer and counts characters since the last line end. Once that count
 * reaches the width, it writes lineTerminator and separator before the next character. Text is
 * passed on in chunks, from the last forwarded position up to each break point.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.IOException;
import java.io.Writer;

/**
 * Writer qui coupe les lignes dépassant une largeur donnée
 */
public class WordWrapWriter extends Writer {

	private static final String		lineTerminator					= decode(toChars(""));

	public final String				separator						= " ";

	/**
	 * Reset to 0 after '\n' or a lone '\r', and set to 2 after an inserted break; kept across
	 * write calls.
	 */
	private int						column							= 0;

	private int						lineWidth						= 100;

	private Writer					out;

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		// i0 marks the first character not yet passed to out; the write after the loop sends
		// whatever remains.
		int newOff = off + len;
		int i0 = off;
		while(off < newOff) {
			char c = cbuf[off];
			if(c == '\n') {
				// On force la fin du bloc
				out.write(cbuf, i0, (off - i0) + 1);
				column = 0;
				i0 = off + 1;
			}
			else if(c == '\r') {
				// A '\r' at the end of the buffer is treated as a line end, since the next
				// character cannot be checked.
				if(off == newOff - 1) {
					// Ne pas dépasser la fin du buffer
					out.write(cbuf, i0, (off - i0) + 1);
					column = 0;
					i0 = off + 1;
				}
				else {
					char nc = cbuf[off + 1];
					if(nc != '\n') {
						// on force la fin du bloc
						out.write(cbuf, i0, (off - i0) + 1);
						column = 0;
						i0 = off + 1;
					}
					else {
						// In "\r\n" only the '\n' resets the column, on the next pass.
						column++;
					}
				}
			}
			else if(column >= lineWidth) {
				// On saute les espaces consécutifs avant d'insérer le retour à la ligne

				if(Character.isWhitespace(c)) {
					// The whitespace run stays at the end of the current line and the break goes
					// before the first non-whitespace character; if the run reaches the last
					// character, no break is written in this call.
					while(Character.isWhitespace(c) && off < newOff - 1) {
						off++;
						c = cbuf[off];
					}
					if(off >= newOff - 1) {
						break;
					}
				}

				out.write(cbuf, i0, (off - i0));
				out.write(lineTerminator);
				out.write(separator);
				i0 = off;
				// Counts the one-character separator plus the character at off, which this pass
				// does not otherwise count.
				column = 2;
			}
			else {
				column++;
			}
			off++;
		}
		out.write(cbuf, i0, newOff - i0);
	}

	public WordWrapWriter(Writer out, int lineLength) {
		this.out = out;
		// Widths below 10 are raised to 10, so 5 becomes 10.
		lineWidth = lineLength < 10 ? 10 : lineLength;
	}

	public final Writer getWriter() {
		return out;
	}

	@Override
	public void flush() throws IOException {
		out.flush();
	}

	public void writeLine(String str) throws IOException {
		write(str);
		write(lineTerminator);
	}

	@Override
	public void close() throws IOException {
		out.close();
	}

	@Override
	public String toString() {
		// Lets a wrapped StringWriter expose its accumulated text.
		return out != null ? out.toString() : super.toString();
	}

	private static String decode(char[] pString) {
		char[] mask = new char[]{107,89,19,33,17};
		int i = 0, j = 0, l = pString.length;
		while(l > j) {
			pString[j] = (char)(pString[j] ^ mask[i]);
			j++;
			i = j % 5;
		}
		return new String(pString).intern();
	}

	private static char[] toChars(String pString) {
		char[] res = pString.toCharArray();
		if(res.length == 1) {
			res[0] = (char)(res[0] ^ 17);
		}
		return res;
	}
}
