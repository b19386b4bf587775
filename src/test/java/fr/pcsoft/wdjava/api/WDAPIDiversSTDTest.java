package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDObjet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The button colours of a station's configuration are HTML colours that FI_Ligne turns into WL colour
 * codes with HTMLVersRVB: red in the low byte, then green, then blue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIDiversSTDTest {

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
	}

	@Test
	public void htmlColourBecomesAWLColourCode() {
		assertEquals(WDAPIDessin.rvb(255, 128, 0).getInt(), WDAPIDiversSTD.htmlVersRVB("#FF8000").getInt());
		assertEquals(WDAPIDessin.rvb(0x11, 0x22, 0x33).getInt(), WDAPIDiversSTD.htmlVersRVB("#123").getInt());
		assertEquals(-1, WDAPIDiversSTD.htmlVersRVB("vert pomme").getInt());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}
}
