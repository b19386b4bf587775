package fr.pcsoft.wdjava.core.poo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class WDStructureTest {

	@Test
	public void unMembreSeTrouveParSonNomSansCasseNiAccent() {
		StPersonne st = new StPersonne();

		assertSame(st.mWD_sNom, st.getElement("sNom"));
		assertSame(st.mWD_nAge, st.getElement("NAGE"));
		assertSame(st.mWD_nAge, st.getElement("nÂge"));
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
		source.mWD_sNom.setValeur("Martin");

		assertEquals("Dupont", copie.mWD_sNom.getString());
		assertEquals(42, copie.mWD_nAge.getInt());
		assertEquals("Dupont", clone.mWD_sNom.getString());
		assertEquals(42, clone.mWD_nAge.getInt());
		assertNotSame(source.mWD_nAge, clone.mWD_nAge);
	}
}
