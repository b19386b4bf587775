package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.provider.Contacts;

import fr.pcsoft.wdjava.contact.ContactException;
import fr.pcsoft.wdjava.contact.ContactStore;
import fr.pcsoft.wdjava.contact.WDStructContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Collections;
import java.util.List;

/**
 * The phone book (no function of the first commit reaches it: driven through ContactStore and the Contact
 * structure). Creating the current contact inserts the person, then one row per phone number, and gives the
 * structure the new contact's identifier. The columns are hidden names, so the values cannot be read back.
 * Browsing an empty phone book leaves the structure out of the list (EnDehors) and is an error.
 * Loading a contact that has no phone leaves no phone of the contact the structure held before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WDAPIContactTest {

	private ShadowContentResolver resolver;

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
	}

	@After
	public void tearDown() {
		// the Contact structure outlives the test: leave it with no contact, as at start
		WDStructContact.reset();
		WDStructContact.EnDehors.setValeur(true);
	}

	@Test
	public void theCurrentContactIsCreatedWithItsPhones() throws Exception {
		WDStructContact.reset();
		WDStructContact.Nom.setValeur("Martin");
		WDStructContact.TelephoneMobile.setValeur("0612345678");
		WDStructContact.TelephoneBureau.setValeur("0472000000");

		ContactStore.createContact();

		List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
		assertEquals(Contacts.People.CONTENT_URI, inserts.get(0).getUri());
		assertEquals(2, inserts.stream().filter(i -> i.getUri().equals(Contacts.Phones.CONTENT_URI)).count());
		assertTrue(WDStructContact.ID.getLong() > 0);
	}

	@Test
	public void aContactLoadedHasNoFieldOfTheContactHeldBefore() throws Exception {
		WDStructContact.reset();
		WDStructContact.Nom.setValeur("Martin");
		WDStructContact.TelephoneMobile.setValeur("0612345678");
		ContactStore.createContact();

		// a contact with no phone: its columns are not the hidden names, so no field is read
		RoboCursor personne = new RoboCursor();
		personne.setColumnNames(Collections.singletonList("_id"));
		personne.setResults(new Object[][] { { 7L } });
		resolver.setCursor(ContentUris.withAppendedId(Contacts.People.CONTENT_URI, 7), personne);
		ContactStore.loadContact(7);
		assertEquals("", WDStructContact.TelephoneMobile.getString());
	}

	@Test
	public void pickingAContactWithNoWindowOpenIsAnErrorAndLeavesNoReceiver() {
		int recepteurs = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		try {
			ContactStore.showSelectedContact(false);
			fail();
		} catch (ContactException e) {
			// no window to open the picker from
		}
		assertEquals(recepteurs, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void browsingAnEmptyPhoneBookIsAnError() {
		try {
			ContactStore.navigate(ContactStore.POSITION_FIRST, null, 0);
			fail();
		} catch (ContactException e) {
			assertTrue(WDStructContact.EnDehors.getBoolean());
		}
	}
}
