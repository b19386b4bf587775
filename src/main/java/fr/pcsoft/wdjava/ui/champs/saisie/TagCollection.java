/*
 * Collection view over a ChampSaisie's tags that exposes each Tag2 as a WDJeton element. Reads,
 * writes, searches and counts are handed to the field's tagManager. get and searchFrom convert
 * positions with ValueConverter before and after tagManager. Bulk inserts, moves, range removal,
 * compacting, clearing and whole-value get or set raise an error built from messageKeys instead of
 * acting. Traversals are TagParcours objects, which check the loop variable's type.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.WDAbstractCollection;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.Tag2;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagInputException;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.WDJeton;

final class TagCollection extends WDAbstractCollection
{
	final ChampSaisie champSaisie;
	
	@Override
	public int insertRange( WDMarker marker, int start, int count, WDObjet[] elts )
	{
		// Not supported: reports an error with messageKeys[0] and the type name, then returns 0.
		WDErreurManager.raiseError( MessageFormatter.getErrorMessage( messageKeys[0], getNomType() ) );
		return 0;
	}
	
	@Override
	public int indexOf( WDObjet objet )
	{
		int pos = ValueConverter.decrementPositive( objet.getInt() );
		Tag2 tag = champSaisie.tagManager.getTag( pos );
		return ( tag != null ) && champSaisie.tagManager.removeTag(tag) ? 1 : 0;
	}
	
	@Override
	public void moveElement( int src, int dst )
	{
		WDErreurManager.raiseError( MessageFormatter.getErrorMessage( messageKeys[0], getNomType() ) );
	}
	
	@Override
	public void clear()
	{
		WDErreurManager.raiseError( MessageFormatter.getErrorMessage( messageKeys[0], getNomType() ) );
	}
	
	@Override
	public void putAt( WDObjet var, WDObjet indiceRecu, int operator_trait )
	{
		// A WDJeton value supplies its own tag, which is replaced by a new Tag2 built from it when
		// bit 0 of operator_trait is clear. Any other value becomes a Tag2 made from its string
		// with false as the second argument.
		WDJeton jeton = var.checkType( WDJeton.class );
		Tag2 tag = null;
		if( jeton != null )
		{
			tag = jeton.getTag();
			if( ( operator_trait & 1 ) == 0 )
				tag = new Tag2( tag );
		}
		else
			tag = new Tag2( var.getString(), false );

		try
		{
			// indiceRecu goes to putTag as given, without the conversion that get applies. A
			// TagInputException is dropped and the call returns normally.
			champSaisie.tagManager.putTag( indiceRecu.getInt(), tag );
		}
		catch( TagInputException ignored )
		{
		}		
	}
	
	@Override
	public void razVariable()
	{
	}
	
	@Override
	public WDObjet get( int iIndice )
	{
		// A negative index raises messageKeys[4], and an index with no tag raises messageKeys[3]
		// quoting the index as received. The method then returns res.
		if( iIndice < 0 )
		{
			WDErreurManager.raiseError( MessageFormatter.getErrorMessage( messageKeys[4], new String[]{} ) );
		}
		
		WDObjet res = getElementByIndice( ValueConverter.decrementPositive( iIndice ) );
		if( res == null )
		{
			WDErreurManager.raiseError( MessageFormatter.getErrorMessage( messageKeys[3], String.valueOf(iIndice) ) );
		}
		
		return res;
	}
	
	@Override
	public Class getElementClass()
	{
		return WDJeton.class;
	}
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage( messageKeys[2], new String[]{} );
	}
	
	@Override
	public void setValeur( WDObjet objet_source )
	{
		WDErreurManager.raiseError( MessageFormatter.getErrorMessage( messageKeys[1], getNomType() ) );
	}
	
	@Override
	public int insertElements( int position, WDObjet[] source )
	{
		WDErreurManager.raiseError( MessageFormatter.getErrorMessage( messageKeys[0], getNomType() ) );
		return 0;
	}
	
	@Override
	public WDObjet getValeur()
	{
		WDErreurManager.raiseError( MessageFormatter.getErrorMessage( messageKeys[1], getNomType() ) );
		return null;
	}
	
	@Override
	public int searchFrom( WDObjet var, int debut )
	{
		// Converts the value to a tag the same way putAt does, with bit 0 of debut in place of
		// operator_trait.
		WDJeton jeton = var.checkType( WDJeton.class );
		Tag2 tag = null;
		if( jeton != null )
		{
			tag = jeton.getTag();
			if( ( debut & 1 ) == 0 )
				tag = new Tag2( tag );
		}
		else
			tag = new Tag2( var.getString(), false );
		
		try
		{
			// The position found goes through incrementPositive, and a TagInputException gives 0.
			return ValueConverter.incrementPositive( champSaisie.tagManager.indexOf( tag ) );
		}
		catch( TagInputException ignored )
		{
		}		
		return 0;
	}
	
	@Override
	public void compact()
	{
		WDErreurManager.raiseError( MessageFormatter.getErrorMessage( messageKeys[0], getNomType() ) );
	}
	
	@Override
	public IWDParcours createParcours( WDObjet debut, WDObjet fin, WDObjet pas, WDObjet ligne, boolean bDescendante, boolean bUniquementActif )
	{
		return new TagParcours( this, this, debut, fin, pas, bDescendante, bUniquementActif );
	}

	@Override
	public boolean isEmpty()
	{
		return super.isEmpty();
	}

	@Override
	public WDObjet findElement( String sIndice, boolean bRemplacerSiExiste )
	{
		// Parses the text as an index and reads through get, so its checks apply;
		// bRemplacerSiExiste is not used.
		return get(ValueConverter.parseInt(sIndice));
	}

	@Override
	public WDObjet getElementByIndice( long iIndice )
	{
		// The long index is cast to int. Each call wraps the tag in a new WDJeton, and a missing
		// tag gives null.
		Tag2 tag = champSaisie.tagManager.getTag((int)iIndice );
		if( tag != null )
			return new WDJeton( tag );
		return null;
	}

	@Override
	public WDObjet createElement()
	{
		return new WDJeton();
	}
	
	@Override
	public long getNbElementTotal()
	{
		return champSaisie.tagManager.getCount();
	}
	
	@Override
	public void insertElementAt( int position, WDMarker marker )
	{
		WDErreurManager.raiseError( MessageFormatter.getErrorMessage( messageKeys[0], getNomType() ) );
	}

	@Override
	public void initialize(  )
	{
		// Initialization empties the field's tags through tagManager.
		champSaisie.tagManager.removeAll();
	}
	
	@Override
	public int getTypeElement()
	{
		return 111;
	}
	
	@Override
	public void release()
	{		
	}	

	@Override
	public void removeRange( int from, int count )
	{
		WDErreurManager.raiseError( MessageFormatter.getErrorMessage( messageKeys[0], getNomType() ) );
	}
	
	public TagCollection( ChampSaisie champSaisie )
	{
		super();
		this.champSaisie = champSaisie;
	}
	
	// <editor-fold defaultstate="collapsed" desc="Encodage chaines">
	private static final String[] messageKeys =
	{
		decode( prepareKey( "" ) ),
		decode( prepareKey( "" ) ),
		decode( prepareKey( "" ) ),
		decode( prepareKey( "" ) ),
		decode( prepareKey( "" ) )
	};
	/**
	 * XORs each character in place with a five-character key cycled by index modulo 5, then
	 * returns the interned string.
	 */
	private static String decode( char[] chars )
	{
		for( int i = 0, size = chars.length; size > i; i++ )
		{
			chars[i] = (char)( chars[i] ^ ( new char[]{ 'S', 'g', '\n', '!', '{' }[i % 5] ) );
		}

		return new String( chars ).intern();
	}
	/**
	 * Only a one-character key has its character XORed with 0x7b; keys of other lengths pass
	 * through unchanged.
	 */
	private static char[] prepareKey( String key )
	{
		char[] keyChars = key.toCharArray();
		if( keyChars.length == 1 )
		{
			keyChars[0] ^= 0x7b;
		}
		return keyChars;
	}// </editor-fold>	

}
