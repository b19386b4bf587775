/*
 * Exercises AgendaStore alone, with no window or activity, under the Robolectric runner.
 * Appointments are added as WDRendezVous objects, each built from a title, a resource, a start, an
 * end and a description. They are then searched by resource and by time range. Setting hours for a
 * day number outside the week must throw WDException.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedList;

/**
 * The appointments of a scheduler or planning control: an appointment added for a resource is found in the
 * period it overlaps, under that resource only; a wrong day of week is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AgendaStoreTest {

	@Test
	public void appointmentAddedIsFoundInItsPeriodAndResource() {
		AgendaStore store = new AgendaStore();
		// Each of two resources gets one appointment on the same day, which gives two groups.
		store.addRendezVous(new WDRendezVous("Visite station", "Equipe A", new WDDateHeure("20261216100000"),
				new WDDateHeure("20261216113000"), "Relevé des compteurs"));
		store.addRendezVous(new WDRendezVous("Réglage", "Equipe B", new WDDateHeure("20261216140000"),
				new WDDateHeure("20261216150000"), ""));

		// The search spans the whole day but names Equipe A, so the Equipe B appointment on that
		// day is left out.
		LinkedList<WDRendezVous> found = store.findInRange("Equipe A", new WDDateHeure("20261216000000"),
				new WDDateHeure("20261216235900"), false);
		assertEquals(1, found.size());
		assertEquals("Visite station", found.get(0).getTitle());
		assertEquals("Relevé des compteurs", found.get(0).getDescription());

		// The next day holds nothing, because the 10:00 to 11:30 appointment does not reach into
		// it.
		assertEquals(0, store.findInRange("Equipe A", new WDDateHeure("20261217000000"),
				new WDDateHeure("20261217235900"), false).size());
		// One group exists for each distinct resource.
		assertEquals(2, store.getGroupCount());
		assertNotNull(store.findGroup("Equipe B"));
	}

	@Test
	public void hoursForAWrongDayOfWeekAreRefused() {
		AgendaStore store = new AgendaStore();
		try {
			// 9 is not a day of the week, so setHours must throw before fail() is reached.
			store.setHours(9, null, "0800", "1800", null, null);
			fail();
		}
		catch (WDException e) {
			assertTrue(e.getMessage() != null);
		}
	}

	@Test
	public void appointmentsUpToAnEndDateAreListedWithoutAStartDate() {
		AgendaStore store = new AgendaStore();
		store.addRendezVous(new WDRendezVous("Visite station", "Equipe A", new WDDateHeure("20261216100000"),
				new WDDateHeure("20261216113000"), ""));

		// A null resource and a null start leave only the end bound, so an appointment ending
		// before that bound is found.
		LinkedList<WDRendezVous> found = store.findInRange(null, null, new WDDateHeure("20261231235900"), false);
		assertEquals(1, found.size());
		assertEquals("Visite station", found.get(0).getTitle());
	}
}
