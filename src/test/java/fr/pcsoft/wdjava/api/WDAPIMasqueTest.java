package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.masque.MaskFormatter;
import fr.pcsoft.wdjava.ui.masque.WDMasqueSaisieWL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * MasqueFormaté: the value of a mask goes through the format (9 a digit, other characters shown as they are);
 * what is no mask is an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIMasqueTest {

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
	}

	@Test
	public void theValueIsFormattedAndWhatTheFormatRefusesIsLeftOut() {
		WDMasqueSaisieWL masque = new WDMasqueSaisieWL("0612345678");
		WDObjet res = WDAPIMasque.masqueFormate(masque, "99.99.99.99.99");
		assertSame(masque, res);
		assertEquals("06.12.34.56.78", res.getString());

		// letters are refused where digits are awaited, and nothing goes past the end of the format
		assertEquals("06.12", WDAPIMasque.masqueFormate(new WDMasqueSaisieWL("0A6B1234"), "99.99").getString());
	}

	@Test
	public void aLiteralAtTheHeadOfTheFormatComesBeforeTheFirstCharacter() {
		assertEquals("(06) 12", WDAPIMasque.masqueFormate(new WDMasqueSaisieWL("0612"), "(99) 99").getString());
	}

	@Test
	public void aFormatOnWhatIsNoMaskIsAnError() {
		try {
			WDAPIMasque.masqueFormate(new WDChaine("0612"), "99.99");
			fail("a string is no entry mask");
		} catch (WDException e) {
			// expected: the parameter is no MasqueSaisie
		}
	}

	@Test
	public void aLetterTypedWhereTheMaskAwaitsAnUpperCaseLetterIsPutInUpperCase() {
		MaskFormatter masque = new MaskFormatter();
		masque.setMask("##/UU");
		masque.applyMask("12/pm");
		assertEquals("12/PM", masque.getText());
	}
}
