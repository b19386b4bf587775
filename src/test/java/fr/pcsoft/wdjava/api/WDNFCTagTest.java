package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.nfc.WDNFCDonnee;
import fr.pcsoft.wdjava.nfc.WDNFCException;
import fr.pcsoft.wdjava.nfc.WDNFCManager;
import fr.pcsoft.wdjava.nfc.WDNFCTag;
import fr.pcsoft.wdjava.ui.activite.ActivityListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * An NDEF tag that the device detected is read into an nfcTag variable (identifier, size, read-only state, its text
 * record) and forgets it once reinitialised; a new nfcData whose type was never set has an empty content; an nfcTag
 * set read-only locks the tag it is written to; reading a tag on a device without NFC is an error; a window waiting
 * for tags ignores a new intent that has no action.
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
		assertFalse(donnees.isEmpty());
		WDObjet texte = donnees.getElementByIndice(0);
		assertEquals(2, texte.getProp(EWDPropriete.PROP_TYPE).getInt());
		assertEquals("Station 12", texte.getProp(EWDPropriete.PROP_CONTENU).getString());

		// reinitialised, the variable reads as a new one
		tag.razVariable();
		assertEquals(new WDNFCTag().getProp(EWDPropriete.PROP_TYPE).getInt(), tag.getProp(EWDPropriete.PROP_TYPE).getInt());
		assertEquals(0, tag.getProp(EWDPropriete.PROP_TAILLEMAX).getInt());
		assertEquals(0, donnees.getNbElementTotal());
	}

	@Test
	public void aNewDataWhoseTypeWasNeverSetHasAnEmptyContent() {
		WDNFCDonnee donnee = new WDNFCDonnee();
		assertEquals("", donnee.getProp(EWDPropriete.PROP_CONTENU).getString());
	}

	@Test
	public void aTagAskedReadOnlyIsLockedAfterTheWrite() throws Exception {
		Bundle ndef = new Bundle();
		ndef.putInt((String) Ndef.class.getField("EXTRA_NDEF_MAXLENGTH").get(null), 137);
		ndef.putInt((String) Ndef.class.getField("EXTRA_NDEF_CARDSTATE").get(null), (Integer) Ndef.class.getField("NDEF_MODE_READ_WRITE").get(null));
		ndef.putInt((String) Ndef.class.getField("EXTRA_NDEF_TYPE").get(null), (Integer) Ndef.class.getField("TYPE_2").get(null));
		int techNdef = (Integer) Class.forName("android.nfc.tech.TagTechnology").getField("NDEF").get(null);
		Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class).invoke(null, new byte[] { 4, 1 }, new int[] { techNdef }, new Bundle[] { ndef }, 0L);
		// the NFC service of the device: every operation succeeds, the calls are recorded
		final List<String> appels = new ArrayList<>();
		Class<?> service = Class.forName("android.nfc.INfcTag");
		Object tagService = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] { service }, (proxy, m, args) -> {
			appels.add(m.getName());
			return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? Integer.valueOf(0) : null;
		});
		Field champ = Tag.class.getDeclaredField("mTagService");
		champ.setAccessible(true);
		champ.set(tag, tagService);
		// Robolectric's connect() leaves the tag unaware of it: the tag is told, as the real connect() does
		Tag.class.getMethod("setConnectedTechnology", int.class).invoke(tag, techNdef);

		WDNFCTag aEcrire = new WDNFCTag();
		aEcrire.setProp(EWDPropriete.PROP_LECTURESEULE, true);
		aEcrire.getTagNfc().writeToTag(tag);
		assertTrue(appels.toString(), appels.indexOf("ndefMakeReadOnly") > appels.indexOf("ndefWrite"));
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

	@Test
	public void aNewIntentWithoutActionIsIgnoredByTheWindowWaitingForTags() throws Exception {
		Constructor<?> constructeur = Class.forName("fr.pcsoft.wdjava.nfc.NfcForegroundDispatcher").getDeclaredConstructor(WDFenetre.class);
		constructeur.setAccessible(true);
		((ActivityListener) constructeur.newInstance((WDFenetre) null)).onNewIntent(null, new Intent());
	}
}
