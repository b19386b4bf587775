/*
 * A two-member structure, sNom and sValeur, both Unicode strings, that the runtime can reach by
 * member name or by index, plus an allocator that makes new instances for arrays of it. Name
 * lookup compares against lowercase keys, so a name is found here only if the caller passes it
 * already lowercased; other names go to WDStructure. Indices 0 and 1 fill in the member
 * description, and higher indices are passed on to the superclass after subtracting two.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Test structure written like the application's generated structures (GWDCSTPays, GWDCSTOPerateur):
 * a name and a value, one "mWD_" field per member, members described by index.
 */
public class StNomValeur extends WDStructure {

	public WDObjet mWD_sNom = new WDChaineU();

	public WDObjet mWD_sValeur = new WDChaineU();

	public StNomValeur() {
	}

	/** The allocator that the generated code hands to the arrays of this structure. */
	static IWDAllocateur allocateur() {
		return new IWDAllocateur() {
			public Class getClasseWD() {
				return StNomValeur.class;
			}

			public int getTypeWL() {
				return 36;
			}

			public boolean isDynamique() {
				return false;
			}

			public WDObjet creerInstance() {
				return new StNomValeur();
			}
		};
	}

	@Override
	protected WDObjet getMembreByName(String strNomMembre) {
		// Exact match on the lowercase key: "sNom" as written would fall through to the
		// superclass.
		if (strNomMembre.equals("snom")) {
			return mWD_sNom;
		} else if (strNomMembre.equals("svaleur")) {
			return mWD_sValeur;
		}
		return super.getMembreByName(strNomMembre);
	}

	@Override
	protected boolean getMembreByIndex(int nIndice, WDClasse.Membre infoMembre) {
		switch (nIndice) {
		case 0:
			infoMembre.m_refMembre = mWD_sNom;
			infoMembre.m_strNomMembre = "mWD_sNom";
			infoMembre.m_bStatique = false;
			infoMembre.m_strNomMembreWL = "sNom";
			infoMembre.m_bSerialisable = true;
			infoMembre.m_strNomSerialisation = null;
			infoMembre.m_strMapping = null;
			infoMembre.m_nOptCopie = 0;
			infoMembre.m_nOptCopieEltTableau = 0;
			return true;
		case 1:
			infoMembre.m_refMembre = mWD_sValeur;
			infoMembre.m_strNomMembre = "mWD_sValeur";
			infoMembre.m_bStatique = false;
			infoMembre.m_strNomMembreWL = "sValeur";
			infoMembre.m_bSerialisable = true;
			infoMembre.m_strNomSerialisation = null;
			infoMembre.m_strMapping = null;
			infoMembre.m_nOptCopie = 0;
			infoMembre.m_nOptCopieEltTableau = 0;
			return true;
		}
		// After the two members here, index 2 reaches the superclass as 0, index 3 as 1, and so
		// on.
		return super.getMembreByIndex(nIndice - 2, infoMembre);
	}
}
