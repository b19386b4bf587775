/*
 * Groups a user login, a password and a command version as three WDChaineU fields of a runtime
 * structure. The fields are resolved by lowercase key in getMembreByName and by position 0 to 2 in
 * getMembreByIndex, in the order they are declared. Names and positions outside these three fall
 * through to WDStructure, so both methods must list the same members in the same order.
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
/// Structure regroupant l'utilisateur, son mot de passe et la version de commande
/// </summary>

class GWDCSTStCompose extends WDStructure
{
/**
 * Both the project and the owning set are answered with GWDPPivot.getInstance().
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
/// Login (identifiant) de l'utilisateur
/// </summary>
public WDObjet mWD_sUser = new WDChaineU( );
/// <summary>
/// Mot de passe de l'utilisateur
/// </summary>
public WDObjet mWD_sMdp = new WDChaineU( );
/// <summary>
/// Version de commande
/// </summary>
public WDObjet mWD_sVersioncmd = new WDChaineU( );

public GWDCSTStCompose()
{
}

/**
 * Matching uses case-sensitive equals on lowercase keys such as "smdp", so a mixed-case name
 * misses and reaches the parent instead. A null name throws NullPointerException before that.
 */
@Override
protected WDObjet getMembreByName( String strNomMembre )
{
if (strNomMembre.equals("suser"))
{
return mWD_sUser;
}

else if (strNomMembre.equals("smdp"))
{
return mWD_sMdp;
}

else if (strNomMembre.equals("sversioncmd"))
{
return mWD_sVersioncmd;
}

return super.getMembreByName(strNomMembre);
}

@Override
protected boolean getMembreByIndex(int nIndice, WDClasse.Membre infoMembre)
{
// Each case fills the descriptor with the current field reference, its Java name and its display
// name. It marks the field non-static and serialisable, the password included, and returns true to
// report that the member exists.
switch (nIndice)
{
case 0:
{
infoMembre.m_refMembre = mWD_sUser;
infoMembre.m_strNomMembre = "mWD_sUser";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sUser";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 1:
{
infoMembre.m_refMembre = mWD_sMdp;
infoMembre.m_strNomMembre = "mWD_sMdp";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sMdp";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 2:
{
infoMembre.m_refMembre = mWD_sVersioncmd;
infoMembre.m_strNomMembre = "mWD_sVersioncmd";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sVersioncmd";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
}

// Indexes past 2 are reduced by the three members handled here, so the parent sees its own
// numbering: index 4 reaches it as 1.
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
// There are no properties here, so the index passes through unchanged.
return super.getProprieteByIndex(_nIndicePropriete_ + 0 );
}

}//class GWDCSTStCompose
