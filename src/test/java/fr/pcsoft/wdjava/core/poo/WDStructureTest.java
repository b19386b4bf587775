/*
 * Checks that WDStructure finds members by name regardless of case and accents. It also checks
 * that copying and cloning duplicate member values instead of sharing them, and that a clone's
 * unallocated dynamic instance is independent of the source's.
 */
package fr.pcsoft.wdjava.core.poo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import fr.pcsoft.wdjava.core.WDObjet;

import org.junit.Test;

public class WDStructureTest {

	@Test
	public void unMembreSeTrouveParSonNomSansCasseNiAccent() {
		StPersonne st = new StPersonne();

		assertSame(st.mWD_sNom, st.getElement("sNom"));
		assertSame(st.mWD_nAge, st.getElement("NAGE"));
		// "nÂge" drops its accent and case to "nage", which StPersonne matches to nAge.
		assertSame(st.mWD_nAge, st.getElement("nÂge"));
		// With false, an unknown member gives null instead of raising an error.
		assertNull(st.getElement("sPrenom", false));
	}

	@Test
	public void copieEtCloneDupliquentLesMembres() {
		StPersonne source = new StPersonne();
		source.mWD_sNom.setValeur("Dupont");
		source.mWD_nAge.setValeur(42);

		StPersonne copie = new StPersonne();
		copie.setValeur(source);
		StPersonne clone = (StPersonne) source.getClone();
		// The source changes after the copy and the clone are made, so both keeping "Dupont" shows
		// they do not share its members.
		source.mWD_sNom.setValeur("Martin");

		assertEquals("Dupont", copie.mWD_sNom.getString());
		assertEquals(42, copie.mWD_nAge.getInt());
		assertEquals("Dupont", clone.mWD_sNom.getString());
		assertEquals(42, clone.mWD_nAge.getInt());
		assertNotSame(source.mWD_nAge, clone.mWD_nAge);
	}

	/** Structure dont le membre est une instance dynamique, non allouée à sa création. */
	public static class StFiche extends WDStructure {
		public WDObjet mWD_oPersonne = new WDInstanceDynamique(StPersonne.class);

		@Override
		protected boolean getMembreByIndex(int nIndice, WDClasse.Membre infoMembre) {
			if (nIndice == 0) {
				// Only the reference and the names are filled. The other Membre fields keep
				// whatever the caller's record already holds.
				infoMembre.m_refMembre = mWD_oPersonne;
				infoMembre.m_strNomMembre = "mWD_oPersonne";
				infoMembre.m_strNomMembreWL = "oPersonne";
				return true;
			}
			return super.getMembreByIndex(nIndice - 1, infoMembre);
		}
	}

	@Test
	public void leCloneAUnMembreNonAlloueALui() {
		StFiche source = new StFiche();
		StFiche clone = (StFiche) source.getClone();
		// Allocating the clone's member must leave the source's member unallocated.
		clone.mWD_oPersonne.setValeur(new StPersonne());
		assertFalse(source.mWD_oPersonne.isAllloue());
	}
}
