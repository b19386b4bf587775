/*
 * Checks that LineReader joins folded continuation lines to the line before them and returns null
 * at the end.
 */
package fr.pcsoft.wdjava.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;

import org.junit.Test;

public class LineReaderTest {

	@Test
	public void foldedLinesAreUnfolded() throws Exception {
		LineReader reader = new LineReader(new StringReader("BEGIN:VEVENT\r\nDESCRIPTION:une longue\r\n  description\r\n\tsuite\r\nEND:VEVENT\r\n"));
		assertEquals("BEGIN:VEVENT", reader.readLine());
		// A continuation line starts with a space or a tab, which is dropped. So '  description'
		// adds ' description', and the tab line adds 'suite' with no space.
		assertEquals("DESCRIPTION:une longue descriptionsuite", reader.readLine());
		assertEquals("END:VEVENT", reader.readLine());
		assertNull(reader.readLine());
	}
}
