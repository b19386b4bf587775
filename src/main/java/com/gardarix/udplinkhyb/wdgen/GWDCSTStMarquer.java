/*
 * Holds a map marker as three WDChaineU fields: a geographic position, a title and an image. The
 * runtime reads them either by lowercase key in getMembreByName or by position 0 to 2 in
 * getMembreByIndex, and both follow the declaration order. Unknown names and positions beyond
 * these three are delegated to WDStructure, so any field change needs the same edit in both
 * methods and in the offset passed to the parent.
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
/// Structure utilisée pour gérer une localisation et son titre
/// </summary>

class GWDCSTStMarquer extends WDStructure
{
/**
 * The owning project and set are both obtained from GWDPPivot.getInstance().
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
/// Position géographique du marqueur
/// </summary>
public WDObjet mWD_sGeoPosition = new WDChaineU( );
/// <summary>
/// Titre attaché au marqueur
/// </summary>
public WDObjet mWD_sTitre = new WDChaineU( );
/// <summary>
/// Image associée au marqueur
/// </summary>
public WDObjet mWD_sImage = new WDChaineU( );

public GWDCSTStMarquer()
{
}

/**
 * The keys are lowercase, and equals is case-sensitive, so "sTitre" would not match here. A null
 * name throws NullPointerException before delegation.
 */
@Override
protected WDObjet getMembreByName( String strNomMembre )
{
if (strNomMembre.equals("sgeoposition"))
{
return mWD_sGeoPosition;
}

else if (strNomMembre.equals("stitre"))
{
return mWD_sTitre;
}

else if (strNomMembre.equals("simage"))
{
return mWD_sImage;
}

return super.getMembreByName(strNomMembre);
}

@Override
protected boolean getMembreByIndex(int nIndice, WDClasse.Membre infoMembre)
{
// Each case reports a live field reference under its Java name and its display name, flagged as an
// instance member and serialisable, with null serialisation name and mapping.
switch (nIndice)
{
case 0:
{
infoMembre.m_refMembre = mWD_sGeoPosition;
infoMembre.m_strNomMembre = "mWD_sGeoPosition";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sGeoPosition";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 1:
{
infoMembre.m_refMembre = mWD_sTitre;
infoMembre.m_strNomMembre = "mWD_sTitre";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sTitre";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 2:
{
infoMembre.m_refMembre = mWD_sImage;
infoMembre.m_strNomMembre = "mWD_sImage";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sImage";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
}

// Shifting by three restarts the parent's numbering at zero. For example, index 4 is looked up as
// the parent's 1.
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
// With zero added, property indexes reach the parent as given, because this structure adds none.
return super.getProprieteByIndex(_nIndicePropriete_ + 0 );
}

}//class GWDCSTStMarquer
