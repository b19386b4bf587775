/*
 * Serialises test structures to JSON with JsonWriterImpl, checks the keys with org.json, then
 * reads the text back into fresh structures with JsonReaderImpl. The second case nests a structure
 * held by a WDInstanceDynamique and checks that reading allocates a new instance for it.
 */
package fr.pcsoft.wdjava.core.poo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serial.json.JsonReaderImpl;
import fr.pcsoft.wdjava.core.serial.json.JsonWriterImpl;
import fr.pcsoft.wdjava.core.types.WDChaineU;

import org.json.JSONObject;
import org.junit.Test;

public class WDClasseJsonTest {

	@Test
	public void lesMembresFontLAllerRetourEnJson() throws Exception {
		StPersonne source = new StPersonne();
		source.mWD_sNom.setValeur("Dupont");
		source.mWD_nAge.setValeur(42);

		JsonWriterImpl writer = new JsonWriterImpl();
		// The members are written under their WLangage names. The org.json checks rely on those
		// names, not on the Java field names.
		source.serialize(writer);
		String json = writer.toString();

		JSONObject objet = new JSONObject(json);
		assertEquals("Dupont", objet.getString("sNom"));
		assertEquals(42, objet.getInt("nAge"));

		StPersonne relu = new StPersonne();
		// Reads into a newly built structure, so the values can come only from the JSON text.
		new JsonReaderImpl().parseJson(new WDChaineU(json), relu);
		assertEquals("Dupont", relu.mWD_sNom.getString());
		assertEquals(42, relu.mWD_nAge.getInt());
	}

	/**
	 * Structure qui référence une autre structure par une instance dynamique.
	 */
	static class StCommande extends WDStructure {

		/**
		 * Starts unallocated and is set to a StPersonne only by the test.
		 */
		public WDObjet mWD_pClient = new WDInstanceDynamique(StPersonne.class);

		public StCommande() {
		}

		@Override
		protected boolean getMembreByIndex(int nIndice, WDClasse.Membre infoMembre) {
			if (nIndice == 0) {
				infoMembre.m_refMembre = mWD_pClient;
				infoMembre.m_strNomMembre = "mWD_pClient";
				infoMembre.m_bStatique = false;
				infoMembre.m_strNomMembreWL = "pClient";
				infoMembre.m_bSerialisable = true;
				infoMembre.m_strNomSerialisation = null;
				infoMembre.m_strMapping = null;
				infoMembre.m_nOptCopie = 0;
				infoMembre.m_nOptCopieEltTableau = 0;
				return true;
			}
			// This level owns index 0 only, so the parent numbering is shifted by 1.
			return super.getMembreByIndex(nIndice - 1, infoMembre);
		}
	}

	@Test
	public void uneInstanceDynamiqueNonAlloueeEstAlloueeALaLecture() throws Exception {
		StPersonne client = new StPersonne();
		client.mWD_sNom.setValeur("Dupont");
		StCommande source = new StCommande();
		source.mWD_pClient.setValeur(client);

		JsonWriterImpl writer = new JsonWriterImpl();
		source.serialize(writer);

		StCommande relue = new StCommande();
		new JsonReaderImpl().parseJson(new WDChaineU(writer.toString()), relue);

		// The target starts unallocated, so reading must allocate a new StPersonne. assertNotSame
		// shows it is a different instance from the source's client.
		assertTrue(relue.mWD_pClient.isAllloue());
		assertEquals("Dupont", relue.mWD_pClient.getElement("sNom").getString());
		assertNotSame(client, relue.mWD_pClient.checkType(StPersonne.class));
	}
}
