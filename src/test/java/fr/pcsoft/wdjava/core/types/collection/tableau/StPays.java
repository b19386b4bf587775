/*
 * Defines a two-member structure, a country name and a prefix, in the shape the array tests need.
 * It has a factory that fills one, an allocator that arrays call to create empty instances, and
 * member lookup by lower-case name or by index. Members 0 and 1 are its own; higher indexes are
 * passed on to the parent class, renumbered from 0.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Test structure written like the application's generated structures (GWDCSTPays): one "mWD_"
 * field per member, members described by index.
 */
class StPays extends WDStructure {

	public WDObjet mWD_sNomPays = new WDChaineU();

	public WDObjet mWD_sPrefixe = new WDChaineU();

	public StPays() {
	}

	/** The allocator that the generated code hands to the arrays of this structure. */
	static IWDAllocateur allocateur() {
		// Each creerInstance call returns a new empty structure, so elements created by an array
		// never share their fields.
		return new IWDAllocateur() {
			public Class getClasseWD() {
				return StPays.class;
			}

			public int getTypeWL() {
				return 36;
			}

			public boolean isDynamique() {
				return false;
			}

			public WDObjet creerInstance() {
				return new StPays();
			}
		};
	}

	/**
	 * Builds a filled record, which the tests hand to ajouter or use as a scratch record.
	 */
	static StPays of(String nom, String prefixe) {
		StPays pays = new StPays();
		pays.mWD_sNomPays.setValeur(nom);
		pays.mWD_sPrefixe.setValeur(prefixe);
		return pays;
	}

	/**
	 * Names arrive in lower case, so sNomPays is matched as snompays; any other name goes to the
	 * parent.
	 */
	@Override
	protected WDObjet getMembreByName(String strNomMembre) {
		if (strNomMembre.equals("snompays")) {
			return mWD_sNomPays;
		} else if (strNomMembre.equals("sprefixe")) {
			return mWD_sPrefixe;
		}
		return super.getMembreByName(strNomMembre);
	}

	/**
	 * Fills infoMembre for index 0 or 1 and returns true. m_strNomMembre holds the Java field
	 * name, and m_strNomMembreWL holds the name without the mWD_ prefix.
	 */
	@Override
	protected boolean getMembreByIndex(int nIndice, WDClasse.Membre infoMembre) {
		switch (nIndice) {
		case 0:
			infoMembre.m_refMembre = mWD_sNomPays;
			infoMembre.m_strNomMembre = "mWD_sNomPays";
			infoMembre.m_bStatique = false;
			infoMembre.m_strNomMembreWL = "sNomPays";
			infoMembre.m_bSerialisable = true;
			infoMembre.m_strNomSerialisation = null;
			infoMembre.m_strMapping = null;
			infoMembre.m_nOptCopie = 0;
			infoMembre.m_nOptCopieEltTableau = 0;
			return true;
		case 1:
			infoMembre.m_refMembre = mWD_sPrefixe;
			infoMembre.m_strNomMembre = "mWD_sPrefixe";
			infoMembre.m_bStatique = false;
			infoMembre.m_strNomMembreWL = "sPrefixe";
			infoMembre.m_bSerialisable = true;
			infoMembre.m_strNomSerialisation = null;
			infoMembre.m_strMapping = null;
			infoMembre.m_nOptCopie = 0;
			infoMembre.m_nOptCopieEltTableau = 0;
			return true;
		}
		// Subtracting 2 lets the parent number its own members from 0; for index 5, the parent is
		// asked for its member 3.
		return super.getMembreByIndex(nIndice - 2, infoMembre);
	}
}
