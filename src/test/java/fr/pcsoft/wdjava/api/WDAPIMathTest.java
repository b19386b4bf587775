/*
 * Tests of WDAPIMath and WDAPINum under Robolectric, each calling the static functions and
 * asserting the result, and for a bad format or a negative factorial asserting that a WDException
 * is thrown. The runtime is prepared once per test in setUp. Most assertions on doubles use a
 * delta of 0, so they demand exact results rather than close ones.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Rounding, factorial, min/max and number formatting (Math and Num functions).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIMathTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test method, so each test begins after ApiTestSupport.demarrer has run
		// and does no other setup of its own.
		ApiTestSupport.demarrer();
	}

	@Test
	public void roundingKeepsTheTypeAndFollowsTheMode() {
		// With a delta of 0 the rounded value must equal 3.15 exactly; the second argument is the
		// number of decimals kept.
		assertEquals(3.15, WDAPIMath.arrondi(new WDReel(3.145), 2).getDouble(), 0);
		// Rounding down and rounding up at 2 decimals split 3.14159 into 3.14 and 3.15.
		assertEquals(3.14, WDAPIMath.arrondiInferieur(new WDReel(3.14159), 2).getDouble(), 0);
		assertEquals(3.15, WDAPIMath.arrondiSuperieur(new WDReel(3.14159), 2).getDouble(), 0);
		// A negative decimal count rounds left of the point: -2 rounds to hundreds, so 1251
		// becomes 1300 because the dropped 51 is at least 50.
		WDObjet centaine = WDAPIMath.arrondi(new WDEntier4(1251), -2);
		// The result keeps the WDEntier4 type of its argument rather than becoming a real.
		assertTrue(centaine instanceof WDEntier4);
		assertEquals(1300, centaine.getInt());
		// 10! is 3628800, read back as a long.
		assertEquals(3628800L, WDAPIMath.factorielle(10).getLong());
	}

	@Test
	public void integerAndDecimalPartsOfLargeValuesAreExact() {
		// 30000000000.25 lies between 2^34 and 2^35, so a double still has 18 fraction bits there
		// and .25 is held exactly; the decimal part must come back as exactly 0.25.
		assertEquals(0.25, WDAPIMath.partieDecimale(new WDReel(30000000000.25)).getDouble(), 0);
		// 9007199254740993 is 2^53 + 1, which no double can hold, so the integer part passes only
		// if it is computed without going through a double.
		assertEquals(9007199254740993L, WDAPIMath.partieEntiere(new WDEntier8(9007199254740993L)).getLong());
	}

	@Test
	public void decimalLogOfAPowerOfTenIsExact() {
		// The decimal logarithm of 1000 must be exactly 3.0, with no rounding error, since the
		// delta is 0.
		assertEquals(3.0, WDAPIMath.log(1000).getDouble(), 0);
	}

	@Test
	public void minMaxAndFormat() {
		// The arguments mix WDEntier4 and WDReel and are compared by value: the minimum is the
		// real -2.
		assertEquals(-2, WDAPINum.min(new WDObjet[] { new WDEntier4(4), new WDReel(-2), new WDEntier4(7) }).getInt());
		assertEquals(7, WDAPINum.max(new WDObjet[] { new WDEntier4(4), new WDReel(-2), new WDEntier4(7) }).getInt());
		// "6.2f" means width 6 with 2 decimals, so "3.14" is padded on the left with two spaces.
		assertEquals("  3.14", WDAPINum.numeriqueVersChaine(new WDReel(3.14159), "6.2f").getString());
		// "x" writes lowercase hexadecimal: 255 gives "ff".
		assertEquals("ff", WDAPINum.numeriqueVersChaine(new WDEntier4(255), "x").getString());
		// "03d" pads with zeros to a width of 3: 7 gives "007".
		assertEquals("007", WDAPINum.numeriqueVersChaine(new WDEntier4(7), "03d").getString());
		// A non-numeric string given with a numeric format comes back unchanged instead of raising
		// an error.
		assertEquals("abc", WDAPINum.numeriqueVersChaine(new WDChaine("abc"), "d").getString());
	}

	@Test
	public void anEightByteIntegerIsWrittenWithAllItsDigits() {
		// Both the default form and the "d" form must write all 16 digits of 2^53 + 1; a double
		// would have ended the number in 2.
		assertEquals("9007199254740993", WDAPINum.numeriqueVersChaine(new WDEntier8(9007199254740993L)).getString());
		assertEquals("9007199254740993", WDAPINum.numeriqueVersChaine(new WDEntier8(9007199254740993L), "d").getString());
	}

	@Test
	public void aStringIsNumericOnlyWhenAllOfItIsANumber() {
		// A number followed by other text is not numeric, because the whole string must be a
		// number.
		assertFalse(WDAPINum.estNumerique(new WDChaine("12 rue des Lilas")).getBoolean());
		// A leading minus sign and a comma as decimal separator are accepted.
		assertTrue(WDAPINum.estNumerique(new WDChaine("-12,5")).getBoolean());
	}

	@Test
	public void invalidFormatOrNegativeFactorialIsAnError() {
		// fail() is reached only if the unknown format "zz" does not throw.
		try {
			WDAPINum.numeriqueVersChaine(new WDReel(1.5), "zz");
			fail();
		} catch (WDException e) {
			// fatal error raised
		}
		// A negative factorial must throw the same way.
		try {
			WDAPIMath.factorielle(-1);
			fail();
		} catch (WDException e) {
			// fatal error raised
		}
	}
}
