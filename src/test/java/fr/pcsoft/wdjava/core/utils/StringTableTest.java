/*
 * Checks StringTable's mapping between locales and language codes, and between charset codes and
 * charset names.
 */
package fr.pcsoft.wdjava.core.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

import fr.pcsoft.wdjava.exception.WDInvalidParameterException;

public class StringTableTest {

	@Test
	public void onlyKnownLanguagesHaveACode() {
		assertEquals(5, StringTable.codePageFromLocale(Locale.FRANCE));
		// Code 5 maps back, through mapLanguageVariant with -1, to French with no country.
		assertEquals(Locale.FRENCH, StringTable.localeFromId(StringTable.mapLanguageVariant(5, -1), -1));
		// Without a code, the project's default language is taken
		assertEquals(-1, StringTable.codePageFromLocale(new Locale("xx")));
	}

	@Test
	public void charsetCodesAreWindowsCharsets() throws Exception {
		// Code 0 names windows-1252 and code 204 names windows-1251, while code 3 is refused with
		// WDInvalidParameterException in the test below.
		assertEquals("windows-1252", StringTable.getCharsetNameByCode(0));
		assertEquals("windows-1251", StringTable.getCharsetNameByCode(204));
	}

	@Test(expected = WDInvalidParameterException.class)
	public void anUnknownCharsetCodeIsRefused() {
		StringTable.getCharsetNameByCode(3);
	}
}
