/*
 * Traversal over a TagCollection that leaves the stepping to CollectionTraversal and adds a type
 * check on the loop variable. checkVariable runs the base check first. If the variable does not
 * accept the collection's element class, WDJeton, it raises an error naming the variable's type
 * and the element type label.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionTraversal;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class TagParcours extends CollectionTraversal
{
	private static final String messageKey = decodeChars( keyToChars( "" ) );
	final TagCollection tagCollection;
	
	@Override
	protected void checkVariable()
	{
		super.checkVariable();
		
		if( elementVariable.checkType( tagCollection.getElementClass() ) == null )
		{
			WDErreurManager.raiseError( MessageFormatter.getErrorMessage( messageKey, elementVariable.getNomType(), ValueConverter.getTypeLabel( tagCollection.getTypeElement() ) ) );
		}
	}
	
	
	TagParcours( TagCollection tagCollection, IWDCollection source, WDObjet indiceDebut, WDObjet indiceFin, WDObjet iPas, boolean ascendant, boolean bParcoursActif )
	{
		super( source, indiceDebut, indiceFin, iPas, ascendant, bParcoursActif );
		this.tagCollection = tagCollection;
	}
	
	// <editor-fold defaultstate="collapsed" desc="Encoding">
	private static String decodeChars( char[] chars )
	{
		// XORs each character in place with a five-value key cycled by index modulo 5, then
		// returns the interned string.
		for( int i = 0, size = chars.length; size > i; i++ )
		{
			chars[i] = (char)( chars[i] ^ ( new char[]{ 0x1d, 'I', 'o', 'j', 0xf }[i % 5] ) );
		}
		return new String( chars ).intern();
	}

	private static char[] keyToChars( String key )
	{
		// Only a one-character key has its character XORed with 0x0F before decoding.
		char[] keyChars = key.toCharArray();
		if( keyChars.length == 1 )
		{
			keyChars[0] ^= 0x0F;
		}

		return keyChars;
	}
	// </editor-fold>	
}
