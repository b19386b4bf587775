/*
 * Records the state of one tab as a runtime structure. It has two WDEntier4 fields, an identifier
 * and an index, and two WDChaineU fields, a default name and an edited name. getMembreByName maps
 * lowercase keys to these fields, and getMembreByIndex describes them as positions 0 to 3 in
 * declaration order. Requests for other names or positions go to WDStructure. This is the only
 * structure here with four members, so its offset to the parent is four, not three.
 */
package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/// <summary>
/// État d'un onglet
/// </summary>

class GWDCSTStOnglet extends WDStructure
{
/**
 * Project and set are both resolved through GWDPPivot.getInstance().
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
/// identifiant de l'onglet
/// </summary>
public WDObjet mWD_nIdOnglet = new WDEntier4( );
/// <summary>
/// Index de l'onglet
/// </summary>
public WDObjet mWD_nIndexOnglet = new WDEntier4( );
/// <summary>
/// Nom par défaut de l'onglet
/// </summary>
public WDObjet mWD_sNomOngletParDefaut = new WDChaineU( );
/// <summary>
/// Nom édité de l'onglet
/// </summary>
public WDObjet mWD_sNomOngletEdite = new WDChaineU( );

public GWDCSTStOnglet()
{
}

/**
 * The keys are compared case-sensitively in lowercase. The default-name key "snomongletpardefaut"
 * has no accent, while its display name at index 2 does. A null name throws NullPointerException.
 */
@Override
protected WDObjet getMembreByName( String strNomMembre )
{
if (strNomMembre.equals("nidonglet"))
{
return mWD_nIdOnglet;
}

else if (strNomMembre.equals("nindexonglet"))
{
return mWD_nIndexOnglet;
}

else if (strNomMembre.equals("snomongletpardefaut"))
{
return mWD_sNomOngletParDefaut;
}

else if (strNomMembre.equals("snomongletedite"))
{
return mWD_sNomOngletEdite;
}

return super.getMembreByName(strNomMembre);
}

@Override
protected boolean getMembreByIndex(int nIndice, WDClasse.Membre infoMembre)
{
// Four cases cover the four fields in order: identifier, index, default name, edited name. Each
// returns the live reference as a non-static, serialisable member and returns true.
switch (nIndice)
{
case 0:
{
infoMembre.m_refMembre = mWD_nIdOnglet;
infoMembre.m_strNomMembre = "mWD_nIdOnglet";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "nIdOnglet";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 1:
{
infoMembre.m_refMembre = mWD_nIndexOnglet;
infoMembre.m_strNomMembre = "mWD_nIndexOnglet";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "nIndexOnglet";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 2:
{
infoMembre.m_refMembre = mWD_sNomOngletParDefaut;
infoMembre.m_strNomMembre = "mWD_sNomOngletParDefaut";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sNomOngletParDéfaut";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 3:
{
infoMembre.m_refMembre = mWD_sNomOngletEdite;
infoMembre.m_strNomMembre = "mWD_sNomOngletEdite";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sNomOngletEdite";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
}

// Unlike the three-member structures, this subtracts four, so position 4 reaches the parent as 0
// and position 6 as 2. This number must equal the count of cases above.
return super.getMembreByIndex(nIndice-4,infoMembre);

}

@Override
protected WDPropriete getProprieteByName( String _sNomPropriete_ )
{
return super.getProprieteByName(_sNomPropriete_);
}

@Override
protected WDPropriete getProprieteByIndex( int _nIndicePropriete_ )
{
// Property indexes are forwarded unchanged, since no properties are declared here.
return super.getProprieteByIndex(_nIndicePropriete_ + 0 );
}

}//class GWDCSTStOnglet
