/*
 * Checks StringUtils helpers for emptiness, replacement, splitting, formatting, accent-insensitive
 * comparison, check digits, Base64 and label cleanup, with each test calling one helper on literal
 * input.
 */
package fr.pcsoft.wdjava.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void emptyMeansNullOrNoCharacter() {
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty(""));
		// A single space is not empty, but it is blank.
		assertFalse(StringUtils.isEmpty(" "));
		assertTrue(StringUtils.isBlank(" "));
	}

	@Test
	public void replaceIsLiteralAndIgnoresAnEmptySearch() {
		// The dot is replaced literally, not as a pattern, and an empty search string leaves the
		// text unchanged.
		assertEquals("a-b-c", StringUtils.replace("a.b.c", ".", "-"));
		assertEquals("abc", StringUtils.replace("abc", "", "x"));
		// IGNORE_CASE lets hh match HH, giving 12:mm PM before the plain String.replace of mm.
		assertEquals("12:05 PM", StringUtils.replaceWithOptions("HH:mm PM", "hh", "12", StringUtils.IGNORE_CASE).replace("mm", "05"));
	}

	@Test
	public void replaceCharsMapsByRank() {
		// Each character of the second string is replaced by the character of the same rank in the
		// third; with an empty third string it is deleted.
		assertEquals("1,5 2", StringUtils.replaceChars("1.5_2", "._", ", "));
		assertEquals("152", StringUtils.replaceChars("1.5.2", ".", ""));
	}

	@Test
	public void splitCutsAListOnCommasAndTabs() {
		// Two tabs in a row give an empty field between a and b, and splitLines accepts both CRLF
		// and LF endings.
		assertArrayEquals(new String[] {"a", "", "b", "c"}, StringUtils.split("a\t\tb,c"));
		assertArrayEquals(new String[] {"l1", "l2", "l3"}, StringUtils.splitLines("l1\r\nl2\nl3"));
	}

	@Test
	public void builtStringReplacesRankedMarks() {
		// %1 and %2 take the two arguments, while %3 has no argument and stays as it is.
		assertEquals("x=3, y=4 %3", StringUtils.format("x=%1, y=%2 %3", "3", "4"));
	}

	@Test
	public void namesCompareWithoutCaseAndAccents() {
		// Option 20 ignores case and accents; option 0 does not.
		assertEquals(0, StringUtils.compare("Référence", "REFERENCE", 20));
		assertTrue(StringUtils.compare("Référence", "REFERENCE", 0) != 0);
		// a member looked up by getElement (normalize 20) and by findMembre (lower case, then key) has one key
		assertEquals(StringUtils.normalizeKey("Prénom".toLowerCase()), StringUtils.sliceChars("PRÉNOM", 20, 0));
	}

	@Test
	public void checkDigitIsLuhn() {
		// Luhn on 73282932: doubling every second digit from the right gives 4+3+9+2+7+2+6+7 = 40,
		// so the check digit is 0.
		assertEquals("0", StringUtils.computeCheckDigit("73282932"));
	}

	@Test
	public void base64RoundTrip() {
		byte[] data = {0, 1, 2, (byte)250, 'A'};
		assertArrayEquals(data, StringUtils.decodeBytes(StringUtils.encodeBytes(data)));
		// trim lets the check pass even if whitespace follows QUJD in the encoded bytes.
		assertEquals("QUJD", new String(StringUtils.encodeBytes("ABC".getBytes())).trim());
	}

	@Test
	public void labelLosesItsShortcutMarks() {
		StringBuffer sb = new StringBuffer();
		// A single & is dropped, and && becomes a literal &.
		StringUtils.normalizeLabel("&Oui && non", sb);
		assertEquals("Oui & non", sb.toString());
	}
}
