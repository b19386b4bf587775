/*
 * Traverses a collection and rejects any element variable whose type differs from the element type
 * of the owning ContactCollection. The base traversal check runs first. A mismatch then raises an
 * error whose message holds the variable's type name and the label of the expected type. All other
 * traversal behaviour comes unchanged from CollectionTraversal.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.collection.CollectionTraversal;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class TypeCheckTraversal extends CollectionTraversal {
    final ContactCollection owner;

    @Override
    protected void checkVariable() {
        super.checkVariable();
        // Every element must have the element type of the owning collection
        if (elementVariable.getTypeVar() != owner.getTypeElement()) {
            WDErreurManager.raiseError(MessageFormatter.formatMessage(errorKey, elementVariable.getNomType(), ValueConverter.getTypeLabel(owner.getTypeElement())));
        }
    }

    /**
     * The collection, variables and both flags go straight to the superclass. The owner is kept
     * only to read its element type during the check.
     */
    TypeCheckTraversal(ContactCollection owner, IWDCollection collection, WDObjet collectionItem, WDObjet iterator, WDObjet rowIterator, boolean firstFlag, boolean secondFlag) {
        super(collection, collectionItem, iterator, rowIterator, firstFlag, secondFlag);
        this.owner = owner;
    }

    /**
     * XORs each character with one of five constants chosen by index modulo 5, then interns the
     * string.
     */
    private static String decodeString(char[] inputStringKey) {
        int len = inputStringKey.length;
        for (int i = 0; len > i; i++) {
            inputStringKey[i] = (char) (inputStringKey[i] ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 70 : 113) : 78) : 85) : 12));
        }
        return new String(inputStringKey).intern();
    }

    private static char[] toCharArrayKeyed(String t) {
        char[] chars = t.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x46;
        }
        return chars;
    }

    /**
     * Message key for the mismatch error, decoded once when the class loads.
     */
    private static final String errorKey = decodeString(toCharArrayKeyed(""));
}
