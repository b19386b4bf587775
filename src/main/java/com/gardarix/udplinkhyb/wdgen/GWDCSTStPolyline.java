/*
 * Holds the drawing parameters of a polyline as three WDChaineU fields: the coordinates along the
 * line, its colour and its thickness. Members are found by lowercase key in getMembreByName or by
 * position 0 to 2 in getMembreByIndex, in declaration order. Anything unmatched is left to
 * WDStructure. The colour and thickness keys are the same as in the polygon structure, but each
 * class resolves them to its own fields.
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
/// Structure regroupant les paramètres d'une polyligne
/// </summary>

class GWDCSTStPolyline extends WDStructure
{
/**
 * Project and set both delegate to GWDPPivot.getInstance().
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
/// Coordonnées (latitudes,longitudes) formant la ligne
/// </summary>
public WDObjet mWD_latlngs = new WDChaineU( );
/// <summary>
/// Couleur de la ligne
/// </summary>
public WDObjet mWD_sCouleur = new WDChaineU( );
/// <summary>
/// Epaisseur de la ligne
/// </summary>
public WDObjet mWD_sEpaisseur = new WDChaineU( );

public GWDCSTStPolyline()
{
}

/**
 * The coordinate key is "latlngs" without the "s" prefix, matching the field name. Keys are
 * case-sensitive, and a null name throws NullPointerException.
 */
@Override
protected WDObjet getMembreByName( String strNomMembre )
{
if (strNomMembre.equals("latlngs"))
{
return mWD_latlngs;
}

else if (strNomMembre.equals("scouleur"))
{
return mWD_sCouleur;
}

else if (strNomMembre.equals("sepaisseur"))
{
return mWD_sEpaisseur;
}

return super.getMembreByName(strNomMembre);
}

@Override
protected boolean getMembreByIndex(int nIndice, WDClasse.Membre infoMembre)
{
// Each case reports the matching field in order, as a non-static, serialisable member with no
// custom serialisation name or mapping, and returns true.
switch (nIndice)
{
case 0:
{
infoMembre.m_refMembre = mWD_latlngs;
infoMembre.m_strNomMembre = "mWD_latlngs";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "latlngs";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 1:
{
infoMembre.m_refMembre = mWD_sCouleur;
infoMembre.m_strNomMembre = "mWD_sCouleur";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sCouleur";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 2:
{
infoMembre.m_refMembre = mWD_sEpaisseur;
infoMembre.m_strNomMembre = "mWD_sEpaisseur";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sEpaisseur";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
}

// The index is shifted by three before reaching the parent, so position 5 is looked up as the
// parent's 2.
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
// Property indexes go to the parent unchanged, because this structure declares no properties.
return super.getProprieteByIndex(_nIndicePropriete_ + 0 );
}

}//class GWDCSTStPolyline
