/*
 * Holds the drawing parameters of a polygon as three WDChaineU fields: its contour coordinates,
 * its colour and its outline thickness, all stored as text. getMembreByName resolves lowercase
 * keys, and getMembreByIndex gives positions 0 to 2 in declaration order. Every other name or
 * position is passed to WDStructure, so both lookups and the offset of three must follow any
 * change to the fields.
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
/// Structure regroupant les paramètres d'un polygone
/// </summary>

class GWDCSTStPolygone extends WDStructure
{
/**
 * The project and the owning set both come from GWDPPivot.getInstance().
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
/// Coordonnées (latitudes,longitudes) du contour du polygone
/// </summary>
public WDObjet mWD_sLatlngs = new WDChaineU( );
/// <summary>
/// Couleur du polygone
/// </summary>
public WDObjet mWD_sCouleur = new WDChaineU( );
/// <summary>
/// Epaisseur du contour du polygone
/// </summary>
public WDObjet mWD_sEpaisseur = new WDChaineU( );

public GWDCSTStPolygone()
{
}

/**
 * Exact, case-sensitive key matches: "slatlngs", "scouleur" and "sepaisseur". Anything else,
 * including a capitalised name, goes to the parent, and a null name throws NullPointerException.
 */
@Override
protected WDObjet getMembreByName( String strNomMembre )
{
if (strNomMembre.equals("slatlngs"))
{
return mWD_sLatlngs;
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
// Each case reports the field in declaration order, marked serialisable and non-static, with no
// mapping, and returns true.
switch (nIndice)
{
case 0:
{
infoMembre.m_refMembre = mWD_sLatlngs;
infoMembre.m_strNomMembre = "mWD_sLatlngs";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sLatlngs";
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

// Positions past the three own members are reduced by three, so index 3 asks the parent for its 0.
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
// No properties of its own are defined, so the index is passed through as is.
return super.getProprieteByIndex(_nIndicePropriete_ + 0 );
}

}//class GWDCSTStPolygone
