/*
 * Stack variant of WDCollectionBase: the constructors pass CollectionMode.STACK, either with a
 * bare element type or with an allocator supplying that type. getNomType resolves a static key
 * through MessageFormatter, and copy picks the constructor matching the inherited state.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.api.WDAPICollection;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Last-in-first-out collection implementation.
 */
@LinkedAPI(api = WDAPICollection.class)
public class WDPile extends WDCollectionBase {

    /**
     * Built at class load; prepareKey must run before decode, since decode reads the array it
     * returns.
     */
    private final static String typeName = decode(prepareKey(""));

    @Override
    public String getNomType() {
        return MessageFormatter.getText(typeName);
    }

    /**
     * Creates a new WDPile
     *
     * @param typeWL element type
     */
    public WDPile(int typeWL) {
        super(CollectionMode.STACK, typeWL, null);
    }

    @Override
    public WDCollectionBase copy() {
        // Chooses the allocator constructor when allocateur is set so the copy reuses it, else the
        // typeWL one.
        return allocateur != null ? new WDPile(allocateur) : new WDPile(typeWL);
    }

    /**
     * Creates a new WDPile
     *
     * @param allocateur memory allocator
     */
    public WDPile(IWDAllocateur allocateur) {
        // The argument is evaluated before super runs, so a null allocator fails with
        // NullPointerException first.
        super(CollectionMode.STACK, allocateur.getTypeWL(), allocateur);
    }

    /**
     * Keys repeat every five characters by index; the XOR is applied in place on the supplied
     * array.
     */
    private static String decode(char[] encoded) {
        int len = encoded.length;
        for (int i = 0; len > i; i++) {
            char c = encoded[i];
            int k;
            switch (i % 5) {
                case 0:
                    k = 67;
                    break;
                case 1:
                    k = 59;
                    break;
                case 2:
                    k = 54;
                    break;
                case 3:
                    k = 36;
                    break;
                default:
                    k = 32;
            }
            encoded[i] = (char) (c ^ k);
        }
        return new String(encoded).intern();
    }

    /**
     * Arrays of any length other than one pass through untouched.
     */
    private static char[] prepareKey(String s) {
        char[] buffer = s.toCharArray();
        if (buffer.length == 1)
            buffer[0] ^= 32;
        return buffer;
    }

    @Override
    public int getTypeVar() {
        // Matches WDFile and WDListeWL.
        return 113;
    }
}
