package fr.pcsoft.wdjava.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.rdv.WDRepetition;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/**
 * An event read from an iCalendar file becomes an appointment: its UTC start is set in the phone's time zone, its
 * text properties are unescaped and its weekly rule with an end date becomes the appointment's repetition; a
 * repetition is written as the rule of its type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDICalendarTest {

	private TimeZone zone;

	@Before
	public void setUp() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void eventReadFromAFileBecomesARepeatedAppointment() {
		WDICalendar.Event event = new WDICalendar.Event();
		event.addExtension(new WDICalendar.DateStart("20261216T090000Z", null));
		event.addExtension(new WDICalendar.DateEnd("20261216T100000Z", null));
		event.addExtension(new WDICalendar.Summary("Visite\\, station 4", null));
		event.addExtension(new WDICalendar.RecurrenceRule("FREQ=WEEKLY;UNTIL=20261231", null));

		WDRendezVous rdv = event.toRendezVous();

		assertEquals("Visite, station 4", rdv.getTitle());
		assertEquals("20261216100000", rdv.getDateDebut().getString().substring(0, 14));
		assertEquals("20261216110000", rdv.getDateFin().getString().substring(0, 14));
		assertTrue(rdv.hasRepetitionAt(false));
		WDRepetition repetition = (WDRepetition) rdv.getRepetition();
		assertEquals(WDRepetition.TYPE_WEEKLY, repetition.getProp(EWDPropriete.PROP_TYPE).getInt());
		assertEquals(0, repetition.getProp(EWDPropriete.PROP_NBOCCURRENCE).getInt());
		assertEquals("20261231", repetition.getDateFin().getString());
	}

	@Test
	public void aRepetitionIsWrittenAsTheRuleOfItsType() {
		WDRepetition repetition = new WDRepetition();
		repetition.setProp(EWDPropriete.PROP_TYPE, WDRepetition.TYPE_MONTHLY);
		repetition.setProp(EWDPropriete.PROP_NBOCCURRENCE, 5);

		assertEquals("FREQ=MONTHLY", new RepetitionConverter().format(new RepetitionValue(repetition)));
	}
}
