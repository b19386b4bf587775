package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.nfc.WDNFCException;
import fr.pcsoft.wdjava.nfc.WDNFCManager;
import fr.pcsoft.wdjava.nfc.WDNFCTag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An NDEF tag that the device detected is read into an nfcTag variable (identifier, size, read-only state, its text
 * record); reading a tag on a device without NFC is an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WDNFCTagTest {

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
	}

	/** The tag as the NFC service hands it to the application: one NDEF technology with its cached message. */
	private static Tag tagDetecte(byte[] id, NdefMessage message) throws Exception {
		Bundle ndef = new Bundle();
		ndef.putParcelable((String) Ndef.class.getField("EXTRA_NDEF_MSG").get(null), message);
		ndef.putInt((String) Ndef.class.getField("EXTRA_NDEF_MAXLENGTH").get(null), 137);
		ndef.putInt((String) Ndef.class.getField("EXTRA_NDEF_CARDSTATE").get(null), (Integer) Ndef.class.getField("NDEF_MODE_READ_ONLY").get(null));
		ndef.putInt((String) Ndef.class.getField("EXTRA_NDEF_TYPE").get(null), (Integer) Ndef.class.getField("TYPE_2").get(null));
		int techNdef = (Integer) Class.forName("android.nfc.tech.TagTechnology").getField("NDEF").get(null);
		return (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class).invoke(null, id, new int[] { techNdef }, new Bundle[] { ndef }, 0L);
	}

	@Test
	public void aDetectedTagIsReadWithItsTextRecord() throws Exception {
		byte[] id = { 4, 0x2A, 0x11, 0x7F };
		NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("fr", "Station 12"));
		WDNFCTag tag = new WDNFCTag(WDNFCManager.TagNFC.fromTag(tagDetecte(id, message)));

		assertArrayEquals(id, tag.getProp(EWDPropriete.PROP_IDENTIFIANT).getDonneeBinaire());
		assertEquals(137, tag.getProp(EWDPropriete.PROP_TAILLEMAX).getInt());
		assertEquals(true, tag.getProp(EWDPropriete.PROP_LECTURESEULE).getBoolean());

		IWDCollection donnees = (IWDCollection) tag.getProp(EWDPropriete.PROP_DONNEE);
		assertEquals(1, donnees.getNbElementTotal());
		WDObjet texte = donnees.getElementByIndice(0);
		assertEquals(2, texte.getProp(EWDPropriete.PROP_TYPE).getInt());
		assertEquals("Station 12", texte.getProp(EWDPropriete.PROP_CONTENU).getString());
	}

	@Test
	public void readingATagWithoutNfcIsAnError() {
		try {
			WDNFCManager.readTag();
			fail();
		} catch (WDNFCException e) {
			assertFalse(e.getMessage() == null);
		}
	}
}
