/*
 * Describes an image by two WDBuffer fields, an icon and a default image, plus a WDEntier4 index,
 * as a runtime structure. getMembreByName resolves lowercase keys to these fields, and
 * getMembreByIndex reports them as positions 0 to 2 in declaration order. Anything else is
 * forwarded to WDStructure, so the name keys, the switch cases and the index offset must be kept
 * consistent when a field is added.
 */
package com.gardarix.udplinkhyb.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/// <summary>
/// Structure décrivant une image
/// </summary>

class GWDCSTStImageInfo extends WDStructure
{
/**
 * Project and set lookups both delegate to GWDPPivot.getInstance().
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
/// Buffer de l'image icône
/// </summary>
public WDObjet mWD_bufImageIcone = new WDBuffer( );
/// <summary>
/// Buffer de l'image par défaut
/// </summary>
public WDObjet mWD_bufImageDefaut = new WDBuffer( );
/// <summary>
/// Index de l'image
/// </summary>
public WDObjet mWD_nIndexImage = new WDEntier4( );

public GWDCSTStImageInfo()
{
}

/**
 * Each key is the display name in lowercase, for example "nindeximage" for nIndexImage. The
 * comparison is case-sensitive and throws NullPointerException on a null name.
 */
@Override
protected WDObjet getMembreByName( String strNomMembre )
{
if (strNomMembre.equals("bufimageicone"))
{
return mWD_bufImageIcone;
}

else if (strNomMembre.equals("bufimagedefaut"))
{
return mWD_bufImageDefaut;
}

else if (strNomMembre.equals("nindeximage"))
{
return mWD_nIndexImage;
}

return super.getMembreByName(strNomMembre);
}

@Override
protected boolean getMembreByIndex(int nIndice, WDClasse.Membre infoMembre)
{
// Positions follow the field order: both buffers come first, then the integer index. Each case
// marks its member serialisable and non-static, with no mapping, and returns true.
switch (nIndice)
{
case 0:
{
infoMembre.m_refMembre = mWD_bufImageIcone;
infoMembre.m_strNomMembre = "mWD_bufImageIcone";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "bufImageIcone";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 1:
{
infoMembre.m_refMembre = mWD_bufImageDefaut;
infoMembre.m_strNomMembre = "mWD_bufImageDefaut";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "bufImageDefaut";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
case 2:
{
infoMembre.m_refMembre = mWD_nIndexImage;
infoMembre.m_strNomMembre = "mWD_nIndexImage";
infoMembre.m_bStatique = false;
infoMembre.m_strNomMembreWL = "nIndexImage";
infoMembre.m_bSerialisable = true;
infoMembre.m_strNomSerialisation = null;
infoMembre.m_strMapping = null;
infoMembre.m_nOptCopie = 0;
infoMembre.m_nOptCopieEltTableau = 0;
return true;
}
}

// Past position 2, the index is reduced by three before the parent is asked, so position 3 maps to
// the parent's 0.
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
// The index is forwarded unchanged, since no properties are defined at this level.
return super.getProprieteByIndex(_nIndicePropriete_ + 0 );
}

}//class GWDCSTStImageInfo
