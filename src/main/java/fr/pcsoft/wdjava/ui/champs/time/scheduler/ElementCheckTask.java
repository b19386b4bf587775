/*
 * Traverses a collection on behalf of a resource planning collection. When checking the loop
 * variable, it raises an error if that variable cannot hold the owner's element class. The error
 * message names the variable's type and the expected element type.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionTraversal;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class ElementCheckTask extends CollectionTraversal {
	/**
	 * Decoded once, when the class loads, and interned; it is used as the format key of the
	 * type-mismatch error.
	 */
	private static final String errorMessageKey = decodeString( stringToChars( "" ) );
	final RessourcePlanningCollection owner;

	ElementCheckTask( RessourcePlanningCollection p_ownerCollection,IWDCollection p_collection,WDObjet p_variable,WDObjet p_index,WDObjet p_key,boolean p_descending,boolean p_copy ) {
		super( p_collection,p_variable,p_index,p_key,p_descending,p_copy );

		this.owner = p_ownerCollection;
	}

	@Override
	protected void checkVariable() {
		super.checkVariable();
		// A null from checkType counts as incompatible. The base check runs first, so its own
		// errors are raised before this one.
		if( getVariableParcours().checkType( owner.getElementClass() ) == null ) {
			WDErreurManager.raiseError( MessageFormatter.format( errorMessageKey,getVariableParcours().getNomType(),ValueConverter.getTypeLabel( owner.getTypeElement() ) ) );
		}
	}

	private static char[] stringToChars( String p_str ) {
		char[] chars = p_str.toCharArray();
		// Only a one-character input receives this extra XOR before decodeString runs.
		if( (int)chars.length == 1 ) {
			chars[0] = (char)(chars[0] ^ '-');
		}
		return chars;
	}

	// XOR each character with a key that cycles over five values
	private static String decodeString( char[] p_chars ) {
		final int length = p_chars.length;
		for( int n = 0; length > n; n++ ) {
			final char c = p_chars[n];
			int nCryptKey;
			switch( n % 5 ) {
				case 0: {
					nCryptKey = 16;
					break;
				}
				case 1: {
					nCryptKey = 119;
					break;
				}
				case 2: {
					nCryptKey = 28;
					break;
				}
				case 3: {
					nCryptKey = 14;
					break;
				}
				default: {
					nCryptKey = 45;
				}
			}
			p_chars[n] = (char)(c ^ nCryptKey);
		}
		return new String( p_chars ).intern();
	}
}
