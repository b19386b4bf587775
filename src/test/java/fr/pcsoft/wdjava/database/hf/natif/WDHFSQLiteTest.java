/*
 * Runs the HF interface over a SQLite file. setUp declares a file tstation with an automatic id
 * item and a unique name item, then creates it. Each test adds records through the item buffer,
 * then reads, counts, searches or deletes them. The long fields hold the handles that the declare
 * calls return, and every later call passes them back.
 */
package fr.pcsoft.wdjava.database.hf.natif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.database.hf.WDHF;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The stand-in HF engine over SQLite: files created from their description, records read back in
 * key order, counted, searched, the error of a failed call, and automatic ids never given twice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDHFSQLiteTest {
	private WDHF hf;
	private long station;
	private long id;
	private long nom;

	@Before
	public void setUp() {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		// The database file lives in the application's files directory under Robolectric.
		hf = new WDHFSQLite(new File(dir, "test.db"));
		station = hf.declareFile("tstation", "TST");
		id = hf.declareItem(station, "id_station", WDHF.TYPE_INTEGER, WDHF.KEY_AUTO_ID);
		nom = hf.declareItem(station, "nomstation", WDHF.TYPE_TEXT, WDHF.KEY_UNIQUE);
		// createFile must succeed before any record is added.
		assertTrue(hf.createFile(station, false));
	}

	@After
	public void tearDown() {
		hf.close();
	}

	private void add(String name) {
		// The id is set to 0 before each add, and the tests show each record added then gets the
		// next automatic id, starting from 1.
		hf.setItemText(station, id, "0");
		hf.setItemText(station, nom, name);
		assertTrue(hf.addRecord(station));
	}

	@Test
	public void recordsAreReadBackInKeyOrder() {
		add("Pivot B");
		add("Pivot C");
		add("Pivot A");
		// B, C and A get ids 1, 2 and 3, in the order they were added.
		assertEquals(3, hf.countRecords(station));

		StringBuilder names = new StringBuilder();
		// Reading by the name key walks A, B, C, whatever order the records were added in.
		hf.read(station, nom, WDHF.READ_FIRST);
		while (!hf.isOut(station)) {
			names.append(hf.getItemText(station, nom)).append(hf.getItemText(station, id)).append(';');
			// READ_NEXT with 0 as the key goes on along the key of the previous read, as the
			// expected order shows.
			hf.read(station, 0L, WDHF.READ_NEXT);
		}
		assertEquals("Pivot A3;Pivot B1;Pivot C2;", names.toString());
	}

	@Test
	public void searchFindsTheRecordOfTheKey() {
		add("Nord");
		add("Sud");
		// Searching for id 2 finds Sud, the second record added; a search for 7 fails and also
		// leaves the file out.
		assertTrue(hf.search(station, id, "2", true));
		assertTrue(hf.isFound(station));
		assertEquals("Sud", hf.getItemText(station, nom));
		assertFalse(hf.search(station, id, "7", true));
		assertFalse(hf.isFound(station));
		assertTrue(hf.isOut(station));
	}

	@Test
	public void aDuplicateKeyFailsWithItsError() {
		add("Nord");
		// the automatic identifier read stays in the buffer: the record added gets a new one
		hf.setItemText(station, nom, "Sud");
		assertTrue(hf.addRecord(station));
		assertEquals("2", hf.getItemText(station, id));
		// Adding again with the same name breaks the unique key, so the add fails, the error text
		// names the file and the count stays 2.
		assertFalse(hf.addRecord(station));
		assertTrue(hf.getErrorString(1070).contains("tstation"));
		assertEquals(2, hf.countRecords(station));
	}

	@Test
	public void anAutomaticIdIsNeverGivenTwice() {
		add("Nord");
		add("Sud");
		add("Est");
		// After ids 1 and 3 are deleted, the next record gets 4, so 3 is not given again even
		// though it was the highest.
		assertTrue(hf.deleteRecord(station, 3));
		assertTrue(hf.deleteRecord(station, 1));
		add("Ouest");
		assertEquals("4", hf.getItemText(station, id));
	}
}
