package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.persist.PersistManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Saved parameters outlive a restart: the values that FEN_Configuration saves are read back by the
 * next start (trtInitProjet), and an unsaved one gives its default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIPersistTest {

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
	}

	@Test
	public void savedParameterIsReadBackAfterARestart() {
		assertEquals("1000", WDAPIPersist.chargeParametre("MaxHistoStation", new WDEntier4(1000).getString()).getString());
		WDAPIPersist.sauveParametre("MaxHistoStation", "250");
		WDAPIPersist.sauveParametre("URL_API", "http://127.0.0.1:8080/");

		// a new start reads the stored parameters again (nothing kept in memory)
		PersistManager.init(0, null);

		WDEntier4 max = new WDEntier4();
		max.setValeur(WDAPIPersist.chargeParametre("MaxHistoStation", new WDEntier4(1000).getString()));
		assertEquals(250, max.getInt());
		assertEquals("http://127.0.0.1:8080/", WDAPIPersist.chargeParametre("URL_API").getString());
		assertEquals("", WDAPIPersist.chargeParametre("VersionLinKHyb").getString());
	}
}
