/*
 * Checks HTMLVersRVB on long, short, unknown and empty HTML colours, and that a set of API and UI
 * classes load and run their first functions. Each expected colour is built with rvb, so the test
 * follows whatever byte order rvb uses. Loading by name with Class.forName runs each class's
 * static initialisation, so a failure there fails the test.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.WDConstants;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.net.HtmlUtils;
import fr.pcsoft.wdjava.net.NetworkUtils;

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
		// "#FF8000" gives the same code as rvb(255, 128, 0).
		assertEquals(WDAPIDessin.rvb(255, 128, 0).getInt(), WDAPIDiversSTD.htmlVersRVB("#FF8000").getInt());
		// The three-digit form doubles each digit: "#123" reads as 0x11, 0x22, 0x33.
		assertEquals(WDAPIDessin.rvb(0x11, 0x22, 0x33).getInt(), WDAPIDiversSTD.htmlVersRVB("#123").getInt());
		// A text that is not an HTML colour gives -1 and raises ErreurDetectee.
		assertEquals(-1, WDAPIDiversSTD.htmlVersRVB("vert pomme").getInt());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void aCommandWithoutColourGivesMinusOne() {
		// An empty colour, as a command with no colour gives, follows the same path: -1 and the
		// error flag.
		assertEquals(-1, WDAPIDiversSTD.htmlVersRVB("").getInt());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void classesWithHiddenStringsLoadAndTheirFunctionsRun() throws Exception {
		assertFalse(WDAPITelemetrie.telemetrieEstActive().getBoolean());
		// The value 2 is the theme this test environment reports.
		assertEquals(2, WDAPIDiversSTD.recupereTheme().getInt());
		assertEquals("x", HtmlUtils.stripHtml("<b>x</b>"));
		// Resolving localhost must give at least one address text at index 0.
		assertFalse(NetworkUtils.getHostAddressAt("localhost", 0).isEmpty());
		assertFalse(WDConstants.ENABLED);
		for (String classe : new String[] { "net.NetworkStateReceiver", "ui.champs.time.scheduler.ExpressLabel", "ui.champs.time.scheduler.ExpressImage",
				"ui.champs.time.scheduler.RdvImage", "ui.champs.time.scheduler.RdvFirstLabel", "ui.champs.time.scheduler.RdvSecondLabel" }) {
			// Throws, and so fails the test, if a class is missing or its static initialisation
			// fails.
			Class.forName("fr.pcsoft.wdjava." + classe);
		}
	}
}
