/*
 * Tests WDAPIAgenda.rendezVousListe against EventProvider, which is registered under the calendar
 * authority so that resolver calls on calendar URIs reach it. setUp empties the provider's static
 * rows, clears its refusal flag, registers it and grants the calendar read permission. addEvent
 * then inserts rows through the resolver, as a calendar app would, and each test calls the agenda
 * function and checks the array it returns. The provider answers selections made of equality and
 * lower-bound conditions, and it can be set to throw a SecurityException so that a refused read
 * can be tested.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauRow;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Map;
import java.util.TimeZone;

/**
 * Appointments of the phone's calendars are read through the calendar content provider: an event that the
 * calendar app added is found by the agenda functions; a provider that refuses the read is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIAgendaTest {

	/** Calendar provider of the device: keeps the rows of the events table, answers "column=?" / "column>=?" selections; no calendars. */
	public static class EventProvider extends ContentProvider {
		/**
		 * Static, so the rows outlive a single provider instance and a single test; setUp clears
		 * the list before each test.
		 */
		static final ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		/**
		 * When true, every query throws before reading any row; setUp sets it back to false.
		 */
		static boolean refuse = false;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Copies the values so that adding _ID does not change the caller's ContentValues.
			ContentValues row = new ContentValues(values);
			// Identifiers start at 1 and follow the insertion order: the third insert gets _ID 3.
			row.put(BaseColumns._ID, (long) rows.size() + 1);
			rows.add(row);
			// rows.size() after the add equals the _ID just stored, so ContentUris.parseId on the
			// returned URI gives back the row's identifier.
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (refuse)
				throw new SecurityException("Permission Denial: reading the calendar");
			// The cursor always has these five columns, whatever projection was asked for.
			String[] columns = { BaseColumns._ID, Events.CALENDAR_ID, Events.TITLE, Events.DTSTART, Events.DTEND };
			MatrixCursor cursor = new MatrixCursor(columns);
			// A URI outside the events table, such as a calendars URI, gets an empty cursor with
			// the same columns.
			if (!uri.getPath().startsWith(Events.CONTENT_URI.getPath()))
				return cursor; // no calendar rows
			// Conditions are matched to args by position, so "calendar_id=? AND dtstart>=?"
			// compares calendar_id with args[0] and dtstart with args[1].
			String[] conditions = selection == null ? new String[0] : selection.split(" AND ");
			for (ContentValues row : rows) {
				boolean keep = true;
				for (int i = 0; i < conditions.length; i++) {
					boolean greater = conditions[i].endsWith(">=?");
					// Strips ">=?" (3 characters) or "=?" (2) to leave the column name, for
					// example "dtstart>=?" gives "dtstart".
					String column = conditions[i].substring(0, conditions[i].length() - (greater ? 3 : 2));
					long value = row.getAsLong(column), arg = Long.parseLong(args[i]);
					// A row is kept only if every condition holds; with no selection the loop does
					// nothing and every row is kept.
					keep &= greater ? value >= arg : value == arg;
				}
				if (keep) {
					Object[] line = new Object[columns.length];
					for (int c = 0; c < columns.length; c++)
						line[c] = row.get(columns[c]);
					cursor.addRow(line);
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		EventProvider.rows.clear();
		EventProvider.refuse = false;
		// Robolectric attaches the provider to CalendarContract.AUTHORITY, so Events.CONTENT_URI
		// reads and writes go to EventProvider.
		Robolectric.setupContentProvider(EventProvider.class, CalendarContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
	}

	/**
	 * Turns the date-time strings into epoch milliseconds with WDDateHeure and returns the
	 * identifier that the provider gave the new row.
	 */
	private static long addEvent(long calendarId, String title, String start, String end) {
		ContentValues values = new ContentValues();
		values.put(Events.CALENDAR_ID, calendarId);
		values.put(Events.TITLE, title);
		values.put(Events.DTSTART, new WDDateHeure(start).getTimeInMillis());
		values.put(Events.DTEND, new WDDateHeure(end).getTimeInMillis());
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(Events.CONTENT_URI, values);
		return ContentUris.parseId(uri);
	}

	@Test
	public void eventAddedToTheCalendarIsFoundFromTheStartDate() {
		// This event is in the right calendar but starts on the 1st, before the start date of the
		// 10th, so it must not be listed.
		addEvent(3, "Maintenance", "20261201090000", "20261201100000");
		long id = addEvent(3, "Visite station", "20261216100000", "20261216110000");
		// Same time as the expected event but in calendar 4, so the filter on calendar 3 must
		// leave it out.
		addEvent(4, "Autre agenda", "20261216100000", "20261216110000");

		WDObjet found = WDAPIAgenda.rendezVousListe(new WDEntier4(3), null, new WDDateHeure("20261210000000"));

		TableauRow rendezVous = found.checkType(TableauRow.class);
		assertEquals(1, rendezVous.getNbElementTotal());
		// The single appointment found must carry the identifier of "Visite station".
		assertEquals(id, ((WDRendezVous) rendezVous.get(1)).getEventId());
	}

	@Test
	public void startDateOnADaylightSavingDayIsTakenAtItsLocalTime() {
		TimeZone zone = TimeZone.getDefault();
		// Forces a zone with a daylight-saving change on the tested day; the finally block puts
		// back the previous default so later tests are not affected.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		try {
			// 29/03/2026 10:00 to 10:30 in Paris (summer time since 02:00): 08:00 to 08:30 UTC
			ContentValues values = new ContentValues();
			values.put(Events.CALENDAR_ID, 3L);
			values.put(Events.DTSTART, Instant.parse("2026-03-29T08:00:00Z").toEpochMilli());
			values.put(Events.DTEND, Instant.parse("2026-03-29T08:30:00Z").toEpochMilli());
			RuntimeEnvironment.getApplication().getContentResolver().insert(Events.CONTENT_URI, values);

			// 10:15 local is 08:15 UTC under summer time, inside the event (08:00 to 08:30 UTC).
			// If 10:15 were read at the winter offset it would be 09:15 UTC, after the event
			// ended, and nothing would be found.
			WDObjet found = WDAPIAgenda.rendezVousListe(new WDEntier4(3), null, new WDDateHeure("20260329101500"));

			assertEquals(1, found.checkType(TableauRow.class).getNbElementTotal());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void refusedReadIsReportedAndGivesAnEmptyList() {
		addEvent(3, "Visite station", "20261216100000", "20261216110000");
		EventProvider.refuse = true;
		// Clears the error flag first, so the assertion at the end can only pass if this call set
		// it.
		WDObjet.ErreurDetectee.setValeur(false);

		// The read throws inside the provider; the function must still return an empty array
		// instead of passing the exception on.
		WDObjet found = WDAPIAgenda.rendezVousListe();

		assertEquals(0, found.checkType(TableauRow.class).getNbElementTotal());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}
}
