/*
 * Holds one command button of a station as a WDStructure with eleven fields. These keep the
 * button's original and edited name and SMS command beside its display and command settings. The
 * runtime resolves members by lowercased name through getMembreByName or by position through
 * getMembreByIndex, whose case order follows the field declarations. Both lookups defer to the
 * base structure for anything else. No properties are declared, so property lookups pass straight
 * through to the base.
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
/// Bouton de commande d'une station (une ligne de tcommande1) : nom, image, couleurs,
/// type et commande SMS, d'origine et édités
/// </summary>

class GWDCST_BTNCommande extends WDStructure
{
@Override
public WDProjet getProjet()
{
// Returns the GWDPPivot singleton, the same object getEnsemble returns, so every instance reports
// the one project.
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
/// Nom d'origine du bouton
/// </summary>
public WDObjet mWD_sNom_b = new WDChaineU( );
/// <summary>
/// Nom édité du bouton ("Bouton_Non_Edite" s'il ne l'a pas été)
/// </summary>
public WDObjet mWD_sNom_b_Edite = new WDChaineU( );
/// <summary>
/// Nombre d'images de l'animation (1 à 4)
/// </summary>
public WDObjet mWD_nNbrImageAnim = new WDEntier4( );
/// <summary>
/// Image gauche du bouton
/// </summary>
public WDObjet mWD_sImageGauche_b = new WDChaineU( );
/// <summary>
/// Couleur du texte, chaîne de couleur HTML (lue par getString et htmlVersRVB)
/// </summary>
public WDObjet mWD_nCoueurText_b = new WDChaineU( );
/// <summary>
/// Couleur du fond, chaîne de couleur HTML (lue par getString et htmlVersRVB)
/// </summary>
public WDObjet mWD_nCouleurFont_b = new WDChaineU( );
/// <summary>
/// Type de commande (1 : commande consigne)
/// </summary>
public WDObjet mWD_sType_cmd = new WDChaineU( );
/// <summary>
/// Identifiant de la commande dans tcommande1 (idtcommande)
/// </summary>
public WDObjet mWD_nIdCommande = new WDEntier4( );
/// <summary>
/// Valeur par défaut d'une commande consigne
/// </summary>
public WDObjet mWD_sVal_par_defaut = new WDChaineU( );
/// <summary>
/// Commande SMS d'origine
/// </summary>
public WDObjet mWD_sSms_cmd = new WDChaineU( );
/// <summary>
/// Commande SMS éditée ("SMS_CMD_NON_EDITE" si elle ne l'a pas été)
/// </summary>
public WDObjet mWD_sSms_cmd_Edite = new WDChaineU( );

/**
 * Needs no body: each of the eleven fields is created by its own initialiser.
 */
public GWDCST_BTNCommande()
{
}

@Override
protected WDObjet getMembreByName( String strNomMembre )
{
// Keys are the field names without the mWD_ prefix, lowercased, and are compared with
// case-sensitive equals. So "ssms_cmd" finds mWD_sSms_cmd, but "sSms_cmd" falls through to the
// base structure.
if (strNomMembre.equals("snom_b"))
{
return mWD_sNom_b;
}

else if (strNomMembre.equals("snom_b_edite"))
{
// Whole-string equality keeps this key apart from "snom_b": the shorter name never captures the
// edited one. The same holds for "ssms_cmd" and "ssms_cmd_edite".
return mWD_sNom_b_Edite;
}

else if (strNomMembre.equals("nnbrimageanim"))
{
return mWD_nNbrImageAnim;
}

else if (strNomMembre.equals("simagegauche_b"))
{
return mWD_sImageGauche_b;
}

else if (strNomMembre.equals("ncoueurtext_b"))
{
// The key keeps the field's exact spelling, "ncoueurtext_b", so any other spelling of it finds no
// match here.
return mWD_nCoueurText_b;
}

else if (strNomMembre.equals("ncouleurfont_b"))
{
return mWD_nCouleurFont_b;
}

else if (strNomMembre.equals("stype_cmd"))
{
return mWD_sType_cmd;
}

else if (strNomMembre.equals("nidcommande"))
{
return mWD_nIdCommande;
}

else if (strNomMembre.equals("sval_par_defaut"))
{
return mWD_sVal_par_defaut;
}

else if (strNomMembre.equals("ssms_cmd"))
{
return mWD_sSms_cmd;
}

else if (strNomMembre.equals("ssms_cmd_edite"))
{
return mWD_sSms_cmd_Edite;
}

// Any name not listed above is left for WDStructure to resolve.
return super.getMembreByName(strNomMembre);
}

@Override
protected boolean getMembreByIndex(int nIndice, WDClasse.Membre infoMembre)
{
// Cases 0 to 10 follow the field declaration order. Each fills infoMembre with a reference to the
// live field, its Java name and its name without the mWD_ prefix, marks it non-static and
// serialisable, and returns true.
switch (nIndice)
{
case 0:
{
infoMembre.m_refMembre = mWD_sNom_b;
infoMembre.m_strNomMembre = "mWD_sNom_b";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sNom_b";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 1:
{
infoMembre.m_refMembre = mWD_sNom_b_Edite;
infoMembre.m_strNomMembre = "mWD_sNom_b_Edite";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sNom_b_Edite";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 2:
{
infoMembre.m_refMembre = mWD_nNbrImageAnim;
infoMembre.m_strNomMembre = "mWD_nNbrImageAnim";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "nNbrImageAnim";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 3:
{
infoMembre.m_refMembre = mWD_sImageGauche_b;
infoMembre.m_strNomMembre = "mWD_sImageGauche_b";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sImageGauche_b";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 4:
{
// As in every case, both name strings copy the field's spelling verbatim. Renaming the field means
// changing these two strings and the key in getMembreByName together.
infoMembre.m_refMembre = mWD_nCoueurText_b;
infoMembre.m_strNomMembre = "mWD_nCoueurText_b";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "nCoueurText_b";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 5:
{
infoMembre.m_refMembre = mWD_nCouleurFont_b;
infoMembre.m_strNomMembre = "mWD_nCouleurFont_b";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "nCouleurFont_b";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 6:
{
infoMembre.m_refMembre = mWD_sType_cmd;
infoMembre.m_strNomMembre = "mWD_sType_cmd";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sType_cmd";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 7:
{
// This is one of only two integer members, alongside nNbrImageAnim; the other nine, the two colour
// fields included, are WDChaineU strings despite their n prefix.
infoMembre.m_refMembre = mWD_nIdCommande;
infoMembre.m_strNomMembre = "mWD_nIdCommande";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "nIdCommande";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 8:
{
infoMembre.m_refMembre = mWD_sVal_par_defaut;
infoMembre.m_strNomMembre = "mWD_sVal_par_defaut";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sVal_par_defaut";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 9:
{
infoMembre.m_refMembre = mWD_sSms_cmd;
infoMembre.m_strNomMembre = "mWD_sSms_cmd";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sSms_cmd";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 10:
{
infoMembre.m_refMembre = mWD_sSms_cmd_Edite;
infoMembre.m_strNomMembre = "mWD_sSms_cmd_Edite";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sSms_cmd_Edite";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
}

// Indices from 11 upward are rebased for the parent, so index 11 reaches it as 0 and index 13 as
// 2. Adding a member means a new case and this offset raised by one.
return super.getMembreByIndex(nIndice-11,infoMembre);

}

/**
 * No properties are declared in this structure, so both property lookups forward to the base
 * unchanged.
 */
@Override
protected WDPropriete getProprieteByName( String _sNomPropriete_ )
{
return super.getProprieteByName(_sNomPropriete_);
}

@Override
protected WDPropriete getProprieteByIndex( int _nIndicePropriete_ )
{
// The added 0 is the count of local properties; it pairs with the 11 subtracted in
// getMembreByIndex for members.
return super.getProprieteByIndex(_nIndicePropriete_ + 0 );
}

}//class GWDCST_BTNCommande
