/*
 * List variant of WDCollectionBase, fixed to CollectionMode.LIST by both constructors. Its name
 * text is looked up through MessageFormatter with a key that prepareKey and decode produce once,
 * when the class is loaded.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.api.WDAPICollection;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * List collection implementation.
 */
@LinkedAPI(api = WDAPICollection.class)
public class WDListeWL extends WDCollectionBase {

    /**
     * Computed once per class load; the same interned string serves every instance.
     */
    private final static String typeName = decode(prepareKey(""));

    @Override
    public String getNomType() {
        return MessageFormatter.getText(typeName);
    }

    @Override
    public WDCollectionBase copy() {
        // Prefers the allocator when one is set, otherwise builds from typeWL; both paths keep
        // LIST mode.
        return allocateur != null ? new WDListeWL(allocateur) : new WDListeWL(typeWL);
    }

    /**
     * Creates a new WDListeWL
     *
     * @param typeWL element type
     */
    public WDListeWL(int typeWL) {
        super(CollectionMode.LIST, typeWL, null);
    }

    /**
     * Creates a new WDListeWL
     *
     * @param allocateur memory allocator
     */
    public WDListeWL(IWDAllocateur allocateur) {
        // Taking typeWL from the allocator keeps the stored type consistent with it; passing null
        // throws NullPointerException.
        super(CollectionMode.LIST, allocateur.getTypeWL(), allocateur);
    }

    /**
     * Overwrites the given array: each character is XORed with one of five keys cycling by
     * position, and the string is interned.
     */
    private static String decode(char[] encoded) {
        int len = encoded.length;
        for (int i = 0; len > i; i++) {
            char c = encoded[i];
            int k;
            switch (i % 5) {
                case 0:
                    k = 45;
                    break;
                case 1:
                    k = 122;
                    break;
                case 2:
                    k = 113;
                    break;
                case 3:
                    k = 8;
                    break;
                default:
                    k = 50;
            }
            encoded[i] = (char) (c ^ k);
        }
        return new String(encoded).intern();
    }

    /**
     * A single character gets the position-4 key here first, then decode applies its position-0
     * key.
     */
    private static char[] prepareKey(String s) {
        char[] buffer = s.toCharArray();
        if (buffer.length == 1)
            buffer[0] ^= 50;
        return buffer;
    }

    @Override
    public int getTypeVar() {
        // Same value as WDFile and WDPile.
        return 113;
    }
}
