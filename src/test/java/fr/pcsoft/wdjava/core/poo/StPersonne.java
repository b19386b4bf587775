/*
 * Test structure with two members, a Unicode string sNom and an integer nAge. It overrides the
 * lookups WDStructure uses to find members by normalised name and to describe them by index.
 * Members unknown at this level are passed on to the parent lookups.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Structure de test écrite comme le code généré des structures de l'application (GWDCST...) : un membre "mWD_" par
 * membre WLangage, recherche par nom en minuscules sans accents, description des membres par indice.
 */
class StPersonne extends WDStructure {

	public WDObjet mWD_sNom = new WDChaineU();

	public WDObjet mWD_nAge = new WDEntier4();

	public StPersonne() {
	}

	@Override
	protected WDObjet getMembreByName(String strNomMembre) {
		// The keys are lower case without accents, so a caller must normalise the name before the
		// lookup. WDStructureTest finds "NAGE" and "nÂge" through this branch.
		if (strNomMembre.equals("snom")) {
			return mWD_sNom;
		} else if (strNomMembre.equals("nage")) {
			return mWD_nAge;
		}
		return super.getMembreByName(strNomMembre);
	}

	@Override
	protected boolean getMembreByIndex(int nIndice, WDClasse.Membre infoMembre) {
		// The filled Membre record is what other code reads. m_strNomMembreWL is the key that JSON
		// serialisation writes, which is why WDClasseJsonTest reads "sNom" and "nAge".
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
			infoMembre.m_refMembre = mWD_nAge;
			infoMembre.m_strNomMembre = "mWD_nAge";
			infoMembre.m_bStatique = false;
			infoMembre.m_strNomMembreWL = "nAge";
			infoMembre.m_bSerialisable = true;
			infoMembre.m_strNomSerialisation = null;
			infoMembre.m_strMapping = null;
			infoMembre.m_nOptCopie = 0;
			infoMembre.m_nOptCopieEltTableau = 0;
			return true;
		}
		// Indices 0 and 1 belong to this class, so the parent is asked from its own index 0. For
		// example, index 2 becomes 0.
		return super.getMembreByIndex(nIndice - 2, infoMembre);
	}

	@Override
	protected WDPropriete getProprieteByName(String nomPropriete) {
		return super.getProprieteByName(nomPropriete);
	}

	@Override
	protected WDPropriete getProprieteByIndex(int nIndicePropriete) {
		// This level declares no properties, so the offset is 0.
		return super.getProprieteByIndex(nIndicePropriete + 0);
	}
}
