/*
 * Checks that TrackedInputStream detects a byte order mark when analyze is called, reports its
 * charset, and leaves the stream positioned after the mark so the text reads without it.
 */
package fr.pcsoft.wdjava.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.junit.Test;

public class TrackedInputStreamTest {

	private static String read(TrackedInputStream in, String charset) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Decodes one char at a time until read returns -1, so every byte left in the stream
		// becomes text.
		Reader reader = new InputStreamReader(in, charset);
		int c;
		while ((c = reader.read()) >= 0) {
			sb.append((char) c);
		}
		return sb.toString();
	}

	@Test
	public void aByteOrderMarkGivesTheCharsetAndIsSkipped() throws Exception {
		// EF BB BF is the UTF-8 byte order mark, and C3 A9 then decodes to é.
		TrackedInputStream in = new TrackedInputStream(new ByteArrayInputStream(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'h', (byte) 0xC3, (byte) 0xA9 }));
		in.analyze();
		assertEquals("UTF-8", in.getFileInfo().getCharset());
		assertEquals("hé", read(in, in.getFileInfo().getCharset()));

		in = new TrackedInputStream(new ByteArrayInputStream(new byte[] { (byte) 0xFF, (byte) 0xFE, 'a', 0 }));
		// FF FE marks UTF-16LE, here reported by getInfo, and the pair 'a', 0 decodes to a single
		// a once the mark is skipped.
		in.analyze();
		assertEquals("UTF-16LE", in.getFileInfo().getInfo());
		assertEquals("a", read(in, "UTF-16LE"));
	}

	@Test
	public void withoutAMarkNothingIsSkipped() throws Exception {
		TrackedInputStream in = new TrackedInputStream(new ByteArrayInputStream("ab".getBytes("US-ASCII")));
		in.analyze();
		// With no mark, getFileInfo is null and analyze consumes no byte, so both letters are
		// read.
		assertNull(in.getFileInfo());
		assertEquals("ab", read(in, "US-ASCII"));
	}
}
