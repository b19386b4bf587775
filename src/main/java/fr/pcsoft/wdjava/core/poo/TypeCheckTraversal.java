/*
 * Traverses a collection the way CollectionTraversal does, but adds a check that the loop variable
 * can hold the JniCollection's element class. On a mismatch it reports an error naming the
 * variable's type and the label of the element type. The message key is computed once at class
 * load by XOR helpers that work like those in NamedValueProxy but use their own key values.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionTraversal;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

@SuppressWarnings("synthetic-access")
class TypeCheckTraversal extends CollectionTraversal {
    private static final String encodedLabel = decryptChars( toXorChars( "" ) );
    /**
     * Collection whose element class and element type code the variable is checked against.
     */
    final JniCollection         jniCollection;

    TypeCheckTraversal( JniCollection jniCollection, IWDCollection collection, WDObjet variable, WDObjet indice, WDObjet cle, boolean descendant, boolean copie ) {
        super( collection, variable, indice, cle, descendant, copie );
        this.jniCollection = jniCollection;
    }

    @Override
    protected void checkVariable() {
        // The base checks run first, so elementVariable is prepared before its type is tested.
        super.checkVariable();

        // La variable de parcours doit être compatible avec le type des éléments de la collection
        if( elementVariable.checkType( jniCollection.getElementClass() ) == null ) {
            WDErreurManager.handleError( MessageFormatter.formatMessage( encodedLabel, elementVariable.getNomType(), ValueConverter.getTypeLabel( jniCollection.getTypeElement() ) ) );
        }
    }

    /**
     * XORs each char in place with a key cycling 0x0E, 0x0A, 0x02, 0x52, 0x70 by position modulo
     * 5. For example, index 3 uses 0x52. The result is interned.
     */
    private static String decryptChars( char[] tabChars ) {
        final int nCount = tabChars.length;
        for( int i = 0; nCount > i; i++ ) {
            final char cCurrent = tabChars[i];
            tabChars[i] = (char) ( cCurrent ^ ( ( i % 5 == 0 ) ? 0x0E : ( i % 5 == 1 ) ? 0x0A : ( i % 5 == 2 ) ? 0x02 : ( i % 5 == 3 ) ? 0x52 : 0x70 ) );
        }
        return new String( tabChars ).intern();
    }

    /**
     * Only a single-char input is pre-XORed, with 0x70; longer strings are returned as plain char
     * arrays.
     */
    private static char[] toXorChars( String strValue ) {
        char[] chars = strValue.toCharArray();
        if( chars.length == 1 ) {
            chars[0] = (char) ( chars[0] ^ ( (int) 0x70 ) );
        }
        return chars;
    }
}
