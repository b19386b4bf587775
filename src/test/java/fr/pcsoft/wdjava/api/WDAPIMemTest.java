/*
 * Tests of named memory zones through the static WDAPIMem functions. Each zone keeps its entries
 * and a current position shared by search, sort and browse calls, so call order matters: memTrouve
 * reports the last memRecherche, memSuivant steps on from memPremier, and memEnDehors turns true
 * once the end is passed. The last test checks that emptying a zone does not leave its position
 * where it was.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A memory zone filled, searched by key and by value, sorted by key and read in order; a missing key is not found.
 * A zone emptied then filled again is on its first entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIMemTest {

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
	}

	@Test
	public void zoneIsSearchedSortedAndRead() {
		WDAPIMem.memCree("Stations");
		WDAPIMem.memAjoute("Stations", new WDEntier4(3), new WDChaine("Nord"));
		WDAPIMem.memAjoute("Stations", new WDEntier4(1), new WDChaine("Est"));
		WDAPIMem.memAjoute("Stations", new WDEntier4(2), new WDChaine("Ouest"));
		assertTrue(WDAPIMem.memExiste("Stations").getBoolean());
		// Three entries were added, so the count is 3.
		assertEquals(3, WDAPIMem.memOccurrence("Stations").getInt());
		// A search by key 2 returns the value stored with it; the memTrouve call that follows
		// reports that search.
		assertEquals("Ouest", WDAPIMem.memRecherche("Stations", new WDEntier4(2)).getString());
		assertTrue(WDAPIMem.memTrouve("Stations").getBoolean());
		// With false as third argument the search is by value; "Nord" was the first entry added,
		// so its position is 1.
		assertEquals(1, WDAPIMem.memRecherche("Stations", new WDChaine("Nord"), false).getInt());

		// After sorting on the key, the order is keys 1, 2, 3, which gives Est, Ouest, Nord.
		WDAPIMem.memTrie("Stations", true);
		assertEquals("Est", WDAPIMem.memPremier("Stations").getString());
		assertEquals("Ouest", WDAPIMem.memSuivant("Stations").getString());
		assertEquals("Nord", WDAPIMem.memSuivant("Stations").getString());
		// This fourth step goes past the last of the three entries, which puts the zone out of
		// bounds.
		WDAPIMem.memSuivant("Stations");
		assertTrue(WDAPIMem.memEnDehors("Stations").getBoolean());
	}

	@Test
	public void missingKeyIsNotFound() {
		WDAPIMem.memCree("Vide");
		// A key that is absent gives an empty string, and memTrouve then reports false.
		assertEquals("", WDAPIMem.memRecherche("Vide", new WDEntier4(9)).getString());
		assertFalse(WDAPIMem.memTrouve("Vide").getBoolean());
		// A name that was never created does not exist.
		assertFalse(WDAPIMem.memExiste("Inconnue").getBoolean());
	}

	@Test
	public void zoneEmptiedThenFilledIsOnItsFirstEntry() {
		WDAPIMem.memCree("Releves");
		WDAPIMem.memAjoute("Releves", new WDEntier4(1), new WDChaine("Nord"));
		WDAPIMem.memAjoute("Releves", new WDEntier4(2), new WDChaine("Est"));
		// The position is moved to the last entry before the zone is emptied, so the test can
		// check that the next add starts again from the first entry: position 1, with key 3.
		WDAPIMem.memDernier("Releves");
		WDAPIMem.memSupprimeTout("Releves");
		WDAPIMem.memAjoute("Releves", new WDEntier4(3), new WDChaine("Ouest"));
		assertEquals(1, WDAPIMem.memEnCours("Releves").getInt());
		assertEquals(3, WDAPIMem.memValCle("Releves").getInt());
	}
}
