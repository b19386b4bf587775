/*
 * Holds one operator record as a WDStructure with five fields. The runtime reaches those fields
 * either by lowercased name through getMembreByName or by position through getMembreByIndex. Both
 * lookups fall back to the base structure when nothing here matches. GWDCST_Station embeds one
 * instance as its Operateur member, so the same fields are also reached through a station record.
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
/// Opérateur téléphonique d'une station : nom, APN, utilisateur et mot de passe de l'APN,
/// et sa position dans TabListeOperateur
/// </summary>

class GWDCSTOPerateur extends WDStructure
{
/**
 * getProjet and getEnsemble both hand back the same GWDPPivot singleton, so every instance of this
 * structure belongs to that one project.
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
/// Nom de l'opérateur
/// </summary>
public WDObjet mWD_sNomOperateur = new WDChaineU( );
/// <summary>
/// APN de l'opérateur
/// </summary>
public WDObjet mWD_sAPN = new WDChaineU( );
/// <summary>
/// Utilisateur de l'APN
/// </summary>
public WDObjet mWD_sNomUser = new WDChaineU( );
/// <summary>
/// Mot de passe de l'APN
/// </summary>
public WDObjet mWD_sMotDePasse = new WDChaineU( );
/// <summary>
/// Position de l'opérateur dans TabListeOperateur (1 à 12)
/// </summary>
public WDObjet mWD_nSIndexOperateur = new WDEntier4( );

/**
 * The body can stay empty because every field is built by its own initialiser when the instance is
 * created.
 */
public GWDCSTOPerateur()
{
}

@Override
protected WDObjet getMembreByName( String strNomMembre )
{
// Keys are the field names without the mWD_ prefix, in lower case, and equals compares them
// exactly. The caller must therefore pass the name already lowercased: "sapn" returns mWD_sAPN,
// while "sAPN" matches nothing here and goes to the base structure.
if (strNomMembre.equals("snomoperateur"))
{
return mWD_sNomOperateur;
}

else if (strNomMembre.equals("sapn"))
{
return mWD_sAPN;
}

else if (strNomMembre.equals("snomuser"))
{
return mWD_sNomUser;
}

else if (strNomMembre.equals("smotdepasse"))
{
return mWD_sMotDePasse;
}

else if (strNomMembre.equals("nsindexoperateur"))
{
return mWD_nSIndexOperateur;
}

return super.getMembreByName(strNomMembre);
}

@Override
protected boolean getMembreByIndex(int nIndice, WDClasse.Membre infoMembre)
{
// Indices 0 to 4 describe the local members in declaration order. Each case stores a reference to
// the live field, so writing through m_refMembre changes this instance. Each also pairs the Java
// field name with the name that has no mWD_ prefix, and returns true.
switch (nIndice)
{
case 0:
{
// Every member here is marked non-static and serialisable, with no separate serialisation name or
// mapping and both copy options at 0.
infoMembre.m_refMembre = mWD_sNomOperateur;
infoMembre.m_strNomMembre = "mWD_sNomOperateur";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sNomOperateur";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 1:
{
infoMembre.m_refMembre = mWD_sAPN;
infoMembre.m_strNomMembre = "mWD_sAPN";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sAPN";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 2:
{
infoMembre.m_refMembre = mWD_sNomUser;
infoMembre.m_strNomMembre = "mWD_sNomUser";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sNomUser";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 3:
{
infoMembre.m_refMembre = mWD_sMotDePasse;
infoMembre.m_strNomMembre = "mWD_sMotDePasse";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sMotDePasse";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 4:
{
infoMembre.m_refMembre = mWD_nSIndexOperateur;
infoMembre.m_strNomMembre = "mWD_nSIndexOperateur";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "nSIndexOperateur";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
}

// Indices past the five local members are shifted down so the base structure sees its own
// numbering: index 7 reaches it as 2. A new member needs its own case, a name key and this offset
// raised by one.
return super.getMembreByIndex(nIndice-5,infoMembre);

}

/**
 * No properties are declared here. The name lookup and the index lookup both forward unchanged to
 * the base, the index with an offset of 0.
 */
@Override
protected WDPropriete getProprieteByName( String _sNomPropriete_ )
{
return super.getProprieteByName(_sNomPropriete_);
}

@Override
protected WDPropriete getProprieteByIndex( int _nIndicePropriete_ )
{
return super.getProprieteByIndex(_nIndicePropriete_ + 0 );
}

}//class GWDCSTOPerateur
