/*
 * Wraps a TagNFC as a script-level tag object with five properties: type, maximum size, read-only
 * flag, data and identifier. getProp computes each property from tagNfc on demand. setProp accepts
 * only the read-only flag and reports an error for the other four. The data property is a
 * collection created once and kept in donnees. The constructors, setValeur and getClone decide
 * which TagNFC the object holds, while razVariable empties it and release resets it and drops it.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDReseau;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagNFC;

/**
 * Classe représentant un TAG NFC.
 */
@WDTypeAlias( name = "nfcTag" )
public class WDNFCTag extends WDReseau
{
	/**
	 * Index 0 is the error for assigning a fixed property, indexes 1 to 5 are compared with the
	 * tag's technology in getTagType, index 6 is the error for reading the value and index 7 is
	 * the type label.
	 */
	static private final String[] s_aMessFct =
		{
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) ),
			decode( prepare( "" ) )
		};

	static private final int ZERO_INDEX = 0;
	static private final int TYPE_INDEX = 1;
	static private final int TAILLE_MAX_INDEX = 2;
	static private final int LECTURE_SEULE_INDEX = 3;
	static private final int DONNEE_INDEX = 4;
	static private final int IDENTIFIANT_INDEX = 5;

	/**
	 * Passing null makes the other constructor create an empty TagNFC.
	 */
	public WDNFCTag()
	{
		this( null );
	}

	@Override
	public WDObjet getValeur()
	{
		// A tag has no single value, so reading it reports an error naming the type and yields
		// null.
		WDErreurManager.reportError( MessageFormatter.formatError( s_aMessFct[ 6 ], getNomType() ) );
		return null;
	}

	@Override
	public void setValeur( WDObjet p_source )
	{
		WDNFCTag source = p_source.checkType( WDNFCTag.class );
		if( source != null )
		{
			// This tag gets a new TagNFC built from the source's instead of sharing it. donnees
			// does not need rebuilding, because its list reaches tagNfc through this object on
			// every call.
			this.tagNfc = source.tagNfc != null ? new TagNFC( source.tagNfc ) : null;
		}
		else
		{
			super.setValeur( p_source );
		}
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.formatLabel( s_aMessFct[ 7 ], new String[0] );
	}

	@Override
	public void razVariable()
	{
		if( tagNfc != null )
		{
			// Empties the held TagNFC but keeps the instance, unlike release.
			tagNfc.clear();
		}
	}

	@Override
	public void release()
	{
		// Libération du tag
		if( tagNfc != null )
		{
			// reset runs before the reference is dropped; afterwards getTagType, getMaxSize and
			// isConnected fall back to 0, 0 and false.
			tagNfc.reset();
			tagNfc = null;
		}
		// Libération des données
		if( donnees != null )
		{
			// Only the collection object is released and forgotten; a later PROP_DONNEE read
			// creates a new one.
			donnees.release();
			donnees = null;
		}
	}

	@Override
	public WDObjet getProp( EWDPropriete p_propriete )
	{
		WDObjet ret = null;
		// Each read builds a new WDBooleen or WDEntier4, except PROP_DONNEE, which returns the
		// same cached collection.
		switch( p_propriete )
		{
			case PROP_LECTURESEULE :
			{
				ret = new WDBooleen( isConnected() );
				break;
			}
			case PROP_IDENTIFIANT :
			{
				ret = ObjectAllocator.fromBytes( getTagId() );
				break;
			}
			case PROP_DONNEE :
			{
				ret = getDonnees();
				break;
			}
			case PROP_TAILLEMAX :
			{
				ret = new WDEntier4( getMaxSize() );
				break;
			}
			case PROP_TYPE :
			{
				ret = new WDEntier4( getTagType() );
				break;
			}
			default :
			{
				ret = super.getProp( p_propriete );
			}
		}
		return ret;
	}

	private WDNFCDonneeCollection donnees = null;

	private final WDObjet getDonnees()
	{
		// Created on first access and then reused. It refers to this tag, not to the TagNFC, so it
		// keeps working when setValeur replaces tagNfc.
		if( donnees == null )
		{
			donnees = new WDNFCDonneeCollection( this );
		}
		return donnees;
	}

	/**
	 * Type du tag selon la technologie annoncée (0 si non reconnue).
	 */
	private int getTagType()
	{
		// The technology string is matched in turn against s_aMessFct entries 4, 3, 5, 1 and 2,
		// giving types 1 to 5. For example, a match with entry 3 gives 2, and no match or no
		// TagNFC leaves 0.
		int type = 0;
		if( tagNfc != null )
		{
			String strType = tagNfc.getTechType();
			if( strType.equals( s_aMessFct[ 4 ] ) )
			{
				type = 1;
			}
			else if( strType.equals( s_aMessFct[ 3 ] ) )
			{
				type = 2;
			}
			else if( strType.equals( s_aMessFct[ 5 ] ) )
			{
				type = 3;
			}
			else if( strType.equals( s_aMessFct[ 1 ] ) )
			{
				type = 4;
			}
			else if( strType.equals( s_aMessFct[ 2 ] ) )
			{
				type = 5;
			}
		}
		return type;
	}

	private final int getMaxSize()
	{
		// Zero when no TagNFC is held.
		return tagNfc != null ? tagNfc.getMaxSize() : 0;
	}

	private byte[] getTagId()
	{
		return tagNfc.getId();
	}

	public final boolean isConnected()
	{
		// Returns the TagNFC's read-only flag, which is what PROP_LECTURESEULE reads, and false
		// when no TagNFC is held.
		return tagNfc != null ? tagNfc.isReadOnly() : false;
	}

	@Override
	public void setProp( EWDPropriete p_propriete, boolean p_valeur )
	{
		if( p_propriete == EWDPropriete.PROP_LECTURESEULE )
		{
			// A boolean assignment to PROP_LECTURESEULE becomes a call to setEnabled, which sets
			// the read-only flag.
			setEnabled( p_valeur );
		}
		else
		{
			super.setProp( p_propriete, p_valeur );
		}
	}

	/**
	 * @param p_enabled
	 */
	public final void setEnabled( boolean p_enabled )
	{
		// Ignored when no TagNFC is held, for example after release.
		if( tagNfc != null )
		{
			tagNfc.setReadOnly( p_enabled );
		}
	}

	@Override
	public void setProp( EWDPropriete p_propriete, WDObjet p_source )
	{
		switch( p_propriete )
		{
			case PROP_LECTURESEULE :
			{
				// Of the five properties, only the read-only flag can be assigned; the value is
				// converted with getBoolean.
				setEnabled( p_source.getBoolean() );
				break;
			}
			case PROP_DONNEE :
			case PROP_IDENTIFIANT :
			case PROP_TAILLEMAX :
			case PROP_TYPE :
			{
				// These four cannot be assigned: an error formatted from s_aMessFct[0] and the
				// property name is reported, and nothing changes.
				WDErreurManager.reportError( MessageFormatter.formatError( s_aMessFct[ ZERO_INDEX ], p_propriete.getNom() ) );
				break;
			}
			default :
			{
				super.setProp( p_propriete, p_source );
			}
		}
	}

	@Override
	public EWDPropriete[] getProps()
	{
		return PROPRIETES;
	}

	/**
	 * The five properties returned by getProps, each with its own case in getProp.
	 */
	public final static EWDPropriete[] PROPRIETES =
		{
			EWDPropriete.PROP_TYPE,
			EWDPropriete.PROP_TAILLEMAX,
			EWDPropriete.PROP_LECTURESEULE,
			EWDPropriete.PROP_DONNEE,
			EWDPropriete.PROP_IDENTIFIANT
		};

	/**
	 * Not null after construction, since the constructor replaces null with an empty TagNFC. It
	 * becomes null after release, or after setValeur from a tag that holds none.
	 */
	TagNFC tagNfc;

	/**
	 * construction en interne
	 * 
	 * @param p_tagNfc
	 */
	public WDNFCTag( TagNFC p_tagNfc )
	{
		super();
		tagNfc = p_tagNfc == null ? new TagNFC() : p_tagNfc;
	}

	public final TagNFC getTagNfc()
	{
		return tagNfc;
	}

	@Override
	public WDObjet getClone()
	{
		final WDNFCTag r_clone = (WDNFCTag)super.getClone();
		// The clone gets its own TagNFC built from this one, so the clone and the original do not
		// share an instance.
		r_clone.tagNfc = new TagNFC( tagNfc );
		return r_clone;
	}

	/**
	 * Permet de créer un contexte de création en factory
	 */
	public final static ObjectCreator<WDNFCTag> CREATOR = new WDNFCTagFactory();

	@Override
	protected int getFormatVersion()
	{
		return 2022;
	}

	/**
	 * Déchiffre une chaîne.
	 */
	static private String decode( char[] p_chars )
	{
		int length = p_chars.length;
		for( int i = 0; length > i; i++ )
		{
			char ch = p_chars[ i ];
			int position = i % 5;
			int key = 2;
			if( position != 0 )
			{
				key = position != 1 ? position != 2 ? position != 3 ? 81 : 73 : 44 : 93;
			}
			p_chars[ i ] = (char)( ch ^ key );
		}
		return new String( p_chars ).intern();
	}

	static private char[] prepare( String p_str )
	{
		char[] chars = p_str.toCharArray();
		if( chars.length == 1 )
		{
			chars[ 0 ] ^= 0x51;
		}
		return chars;
	}
}
