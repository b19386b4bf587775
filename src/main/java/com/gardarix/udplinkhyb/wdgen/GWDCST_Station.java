/*
 * Holds one station as a WDStructure with twenty fields. These cover identification and phone
 * data, a nested GWDCSTOPerateur, creation and reception times, configuration version dates, a
 * JSON configuration, a history count and seven alert numbers. Members are reached by lowercased
 * name in getMembreByName or by position 0 to 19 in getMembreByIndex; each lookup defers to the
 * base structure beyond its own entries. The operator member is a whole structure, so its fields
 * are read through that nested object rather than as direct members of the station.
 */
package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.json.WDJSON;

/// <summary>
/// Station (une ligne de tstation) : identification, téléphone, opérateur, configuration
/// et numéros d'alerte
/// </summary>

class GWDCST_Station extends WDStructure
{
/**
 * getProjet and getEnsemble both return the GWDPPivot singleton, tying every station record to
 * that one project.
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
/// Identifiant de la station (id_station)
/// </summary>
public WDObjet mWD_IdStation = new WDEntier4( );
/// <summary>
/// Nom de la station
/// </summary>
public WDObjet mWD_sNomStation = new WDChaineU( );
/// <summary>
/// Version des commandes de la station
/// </summary>
public WDObjet mWD_sVersionCmd = new WDChaineU( );
/// <summary>
/// Type de la station
/// </summary>
public WDObjet mWD_sServiceStation = new WDChaineU( );
/// <summary>
/// Numéro de téléphone de la station (destinataire des SMS)
/// </summary>
public WDObjet mWD_sTelStation = new WDChaineU( );
/// <summary>
/// Code utilisateur de la station
/// </summary>
public WDObjet mWD_sCodeStation = new WDChaineU( );
/// <summary>
/// Opérateur de la carte SIM de la station
/// </summary>
public WDObjet mWD_Operateur = new GWDCSTOPerateur( );
/// <summary>
/// Date et heure de création
/// </summary>
public WDObjet mWD_dhDateHeureCreation = new WDDateHeure( );
/// <summary>
/// Date et heure de la dernière réception
/// </summary>
public WDObjet mWD_sDateHeuredernierReception = new WDChaineU( );
/// <summary>
/// Date de version de la configuration des commandes
/// </summary>
public WDObjet mWD_sDateVersionConfigCmd = new WDChaineU( );
/// <summary>
/// Date de version de la configuration des infos
/// </summary>
public WDObjet mWD_sDateVersionConfigInfo = new WDChaineU( );
/// <summary>
/// Configuration des infos (JSON)
/// </summary>
public WDObjet mWD_JsonConfigInfo = new WDJSON( );
/// <summary>
/// Nombre de lignes d'historique
/// </summary>
public WDObjet mWD_nNbrHisto = new WDEntier4( );
/// <summary>
/// Numéro d'alerte 1
/// </summary>
public WDObjet mWD_sTelephone_N1 = new WDChaineU( );
/// <summary>
/// Numéro d'alerte 2
/// </summary>
public WDObjet mWD_sTelephone_N2 = new WDChaineU( );
/// <summary>
/// Numéro d'alerte 3
/// </summary>
public WDObjet mWD_sTelephone_N3 = new WDChaineU( );
/// <summary>
/// Numéro d'alerte 4
/// </summary>
public WDObjet mWD_sTelephone_N4 = new WDChaineU( );
/// <summary>
/// Numéro d'alerte 5
/// </summary>
public WDObjet mWD_sTelephone_N5 = new WDChaineU( );
/// <summary>
/// Numéro d'alerte 6
/// </summary>
public WDObjet mWD_sTelephone_N6 = new WDChaineU( );
/// <summary>
/// Numéro d'alerte 7
/// </summary>
public WDObjet mWD_sTelephone_N7 = new WDChaineU( );

/**
 * Every member, the nested operator included, is built by its field initialiser. Each station
 * therefore gets its own GWDCSTOPerateur instance rather than a shared one.
 */
public GWDCST_Station()
{
}

@Override
protected WDObjet getMembreByName( String strNomMembre )
{
// Keys are lowercased field names without the mWD_ prefix, matched with case-sensitive equals;
// "idstation" finds mWD_IdStation, but "IdStation" goes to the base.
if (strNomMembre.equals("idstation"))
{
return mWD_IdStation;
}

else if (strNomMembre.equals("snomstation"))
{
return mWD_sNomStation;
}

else if (strNomMembre.equals("sversioncmd"))
{
return mWD_sVersionCmd;
}

else if (strNomMembre.equals("sservicestation"))
{
return mWD_sServiceStation;
}

else if (strNomMembre.equals("stelstation"))
{
return mWD_sTelStation;
}

else if (strNomMembre.equals("scodestation"))
{
return mWD_sCodeStation;
}

else if (strNomMembre.equals("operateur"))
{
// Returns the nested operator structure itself. A name such as "snomoperateur" is not resolved at
// this level and falls through to the base, so operator fields must be looked up on the returned
// object.
return mWD_Operateur;
}

else if (strNomMembre.equals("dhdateheurecreation"))
{
// Only the creation time is held as a WDDateHeure. The last-reception time and both configuration
// version dates are WDChaineU strings.
return mWD_dhDateHeureCreation;
}

else if (strNomMembre.equals("sdateheuredernierreception"))
{
return mWD_sDateHeuredernierReception;
}

else if (strNomMembre.equals("sdateversionconfigcmd"))
{
return mWD_sDateVersionConfigCmd;
}

else if (strNomMembre.equals("sdateversionconfiginfo"))
{
return mWD_sDateVersionConfigInfo;
}

else if (strNomMembre.equals("jsonconfiginfo"))
{
// The one member of type WDJSON; all others are integers, strings, the date-time or the nested
// operator.
return mWD_JsonConfigInfo;
}

else if (strNomMembre.equals("nnbrhisto"))
{
return mWD_nNbrHisto;
}

else if (strNomMembre.equals("stelephone_n1"))
{
// The seven alert numbers use keys stelephone_n1 to stelephone_n7, in the same order as their
// indices 13 to 19 below.
return mWD_sTelephone_N1;
}

else if (strNomMembre.equals("stelephone_n2"))
{
return mWD_sTelephone_N2;
}

else if (strNomMembre.equals("stelephone_n3"))
{
return mWD_sTelephone_N3;
}

else if (strNomMembre.equals("stelephone_n4"))
{
return mWD_sTelephone_N4;
}

else if (strNomMembre.equals("stelephone_n5"))
{
return mWD_sTelephone_N5;
}

else if (strNomMembre.equals("stelephone_n6"))
{
return mWD_sTelephone_N6;
}

else if (strNomMembre.equals("stelephone_n7"))
{
return mWD_sTelephone_N7;
}

// Names not matched above, including the nested operator's own member names, are handed to
// WDStructure.
return super.getMembreByName(strNomMembre);
}

@Override
protected boolean getMembreByIndex(int nIndice, WDClasse.Membre infoMembre)
{
// Cases 0 to 19 follow the field declaration order. Each stores a reference to the live field, its
// Java name and its name without the mWD_ prefix, marks it non-static and serialisable with no
// serialisation name or mapping, and returns true.
switch (nIndice)
{
case 0:
{
infoMembre.m_refMembre = mWD_IdStation;
infoMembre.m_strNomMembre = "mWD_IdStation";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "IdStation";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 1:
{
infoMembre.m_refMembre = mWD_sNomStation;
infoMembre.m_strNomMembre = "mWD_sNomStation";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sNomStation";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 2:
{
infoMembre.m_refMembre = mWD_sVersionCmd;
infoMembre.m_strNomMembre = "mWD_sVersionCmd";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sVersionCmd";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 3:
{
infoMembre.m_refMembre = mWD_sServiceStation;
infoMembre.m_strNomMembre = "mWD_sServiceStation";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sServiceStation";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 4:
{
infoMembre.m_refMembre = mWD_sTelStation;
infoMembre.m_strNomMembre = "mWD_sTelStation";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sTelStation";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 5:
{
infoMembre.m_refMembre = mWD_sCodeStation;
infoMembre.m_strNomMembre = "mWD_sCodeStation";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sCodeStation";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 6:
{
// The reference is the nested structure object, so walking members by index yields the operator as
// one member rather than its five separate fields.
infoMembre.m_refMembre = mWD_Operateur;
infoMembre.m_strNomMembre = "mWD_Operateur";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "Operateur";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 7:
{
// The date-time member sits at index 7, between the operator and the string reception time.
infoMembre.m_refMembre = mWD_dhDateHeureCreation;
infoMembre.m_strNomMembre = "mWD_dhDateHeureCreation";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "dhDateHeureCreation";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 8:
{
infoMembre.m_refMembre = mWD_sDateHeuredernierReception;
infoMembre.m_strNomMembre = "mWD_sDateHeuredernierReception";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sDateHeuredernierReception";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 9:
{
infoMembre.m_refMembre = mWD_sDateVersionConfigCmd;
infoMembre.m_strNomMembre = "mWD_sDateVersionConfigCmd";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sDateVersionConfigCmd";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 10:
{
infoMembre.m_refMembre = mWD_sDateVersionConfigInfo;
infoMembre.m_strNomMembre = "mWD_sDateVersionConfigInfo";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sDateVersionConfigInfo";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 11:
{
// The JSON configuration is exposed as a single member at index 11, like any scalar field.
infoMembre.m_refMembre = mWD_JsonConfigInfo;
infoMembre.m_strNomMembre = "mWD_JsonConfigInfo";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "JsonConfigInfo";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 12:
{
infoMembre.m_refMembre = mWD_nNbrHisto;
infoMembre.m_strNomMembre = "mWD_nNbrHisto";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "nNbrHisto";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 13:
{
// Alert number Nk sits at index 12 + k, so N1 is 13 and N7 is 19, the last local index.
infoMembre.m_refMembre = mWD_sTelephone_N1;
infoMembre.m_strNomMembre = "mWD_sTelephone_N1";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sTelephone_N1";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 14:
{
infoMembre.m_refMembre = mWD_sTelephone_N2;
infoMembre.m_strNomMembre = "mWD_sTelephone_N2";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sTelephone_N2";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 15:
{
infoMembre.m_refMembre = mWD_sTelephone_N3;
infoMembre.m_strNomMembre = "mWD_sTelephone_N3";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sTelephone_N3";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 16:
{
infoMembre.m_refMembre = mWD_sTelephone_N4;
infoMembre.m_strNomMembre = "mWD_sTelephone_N4";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sTelephone_N4";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 17:
{
infoMembre.m_refMembre = mWD_sTelephone_N5;
infoMembre.m_strNomMembre = "mWD_sTelephone_N5";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sTelephone_N5";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 18:
{
infoMembre.m_refMembre = mWD_sTelephone_N6;
infoMembre.m_strNomMembre = "mWD_sTelephone_N6";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sTelephone_N6";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 19:
{
infoMembre.m_refMembre = mWD_sTelephone_N7;
infoMembre.m_strNomMembre = "mWD_sTelephone_N7";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "sTelephone_N7";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
}

// Index 20 and up reach the base rebased by 20, so 20 becomes 0 and 25 becomes 5. A member added
// here needs a case, a name key and this offset raised by one.
return super.getMembreByIndex(nIndice-20,infoMembre);

}

/**
 * No properties are declared here; names pass to the base as given.
 */
@Override
protected WDPropriete getProprieteByName( String _sNomPropriete_ )
{
return super.getProprieteByName(_sNomPropriete_);
}

@Override
protected WDPropriete getProprieteByIndex( int _nIndicePropriete_ )
{
// Adding 0 leaves the index unchanged, matching the zero properties declared in this structure.
return super.getProprieteByIndex(_nIndicePropriete_ + 0 );
}

}//class GWDCST_Station
