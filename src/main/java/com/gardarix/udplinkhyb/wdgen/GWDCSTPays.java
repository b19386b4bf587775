/*
 * Holds the data for one country, its flag, its name and its telephone prefix, as a runtime
 * structure of three WDChaineU fields. The runtime reaches the fields in two ways. getMembreByName
 * matches a lowercase key to a field. getMembreByIndex fills a WDClasse.Membre descriptor for
 * positions 0 to 2, in declaration order. Any name or position this class does not handle goes to
 * WDStructure, so both lookups must change together with the field list.
 */
package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/// <summary>
/// Structure utilisée pour gérer les données (drapeau, nom et préfixe) de chaque pays
/// </summary>

class GWDCSTPays extends WDStructure
{
/**
 * The project and the owning set both come from GWDPPivot.getInstance(), which ties this structure
 * to that project.
 */
@Override
public WDProjet getProjet()
{
return GWDPPivot.getInstance();
}

@Override
public IWDEnsembleElement getEnsemble()
{
return GWDPPivot.getInstance();
}

/// <summary>
/// La qualification HF d'une variable ou d'un paramètre ayant ce type
/// </summary>
@Override
public int getModeContexteHF( )
{
return 1;
}

/// <summary>
/// Drapeau du pays
/// </summary>
public WDObjet mWD_sDrapeau = new WDChaineU( );
/// <summary>
/// Nom du pays
/// </summary>
public WDObjet mWD_sNomPays = new WDChaineU( );
/// <summary>
/// Préfixe téléphonique du pays
/// </summary>
public WDObjet mWD_sPrefixeNumeroDeTelephone = new WDChaineU( );

public GWDCSTPays()
{
}

/**
 * Returns the live field object rather than a copy. If a public field is reassigned, later lookups
 * return the new object.
 */
@Override
protected WDObjet getMembreByName( String strNomMembre )
{
// The keys are compared with case-sensitive equals, so callers must pass the lowercase form. The
// prefix key drops the accents that the display name at index 2 keeps. A null name throws
// NullPointerException here, before the parent is reached.
if (strNomMembre.equals("sdrapeau"))
{
return mWD_sDrapeau;
}

else if (strNomMembre.equals("snompays"))
{
return mWD_sNomPays;
}

else if (strNomMembre.equals("sprefixenumerodetelephone"))
{
return mWD_sPrefixeNumeroDeTelephone;
}

return super.getMembreByName(strNomMembre);
}

@Override
protected boolean getMembreByIndex(int nIndice, WDClasse.Membre infoMembre)
{
// Each case reports a field in declaration order: it is non-static and serialisable, with no
// custom serialised name or mapping, and both copy options are set to 0.
switch (nIndice)
{
case 0:
{
infoMembre.m_refMembre = mWD_sDrapeau;
infoMembre.m_strNomMembre = "mWD_sDrapeau";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sDrapeau";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 1:
{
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
}
case 2:
{
infoMembre.m_refMembre = mWD_sPrefixeNumeroDeTelephone;
infoMembre.m_strNomMembre = "mWD_sPrefixeNumeroDeTelephone";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sPréfixeNuméroDeTéléphone";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
}

// Positions past the last own member are shifted down by three, so the parent counts from zero.
// For example, index 3 becomes 0 and index 5 becomes 2.
return super.getMembreByIndex(nIndice-3,infoMembre);

}

@Override
protected WDPropriete getProprieteByName( String _sNomPropriete_ )
{
return super.getProprieteByName(_sNomPropriete_);
}

@Override
protected WDPropriete getProprieteByIndex( int _nIndicePropriete_ )
{
// Adding zero forwards the index unchanged, because this structure declares no properties of its
// own.
return super.getProprieteByIndex(_nIndicePropriete_ + 0 );
}

}//class GWDCSTPays
