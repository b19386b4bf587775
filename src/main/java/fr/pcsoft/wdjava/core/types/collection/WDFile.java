/*
 * Queue variant of WDCollectionBase: both constructors pass CollectionMode.QUEUE, and copy
 * rebuilds an instance from the inherited allocator or element type. The type name is a static key
 * built once at class load by prepareKey then decode, and getNomType resolves it through
 * MessageFormatter.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.api.WDAPICollection;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * First-in-first-out collection implementation.
 */
@LinkedAPI(api = WDAPICollection.class)
public class WDFile extends WDCollectionBase {
    private final static String typeName = decode(prepareKey(""));

    /**
     * Creates a new WDFile
     *
     * @param typeWL element type
     */
    public WDFile(int typeWL) {
        super(CollectionMode.QUEUE, typeWL, null);
    }

    @Override
    public WDCollectionBase copy() {
        // A non-null allocator takes priority, so the copy shares it; otherwise only the element
        // type carries over.
        return allocateur != null ? new WDFile(allocateur) : new WDFile(typeWL);
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getText(typeName);
    }

    /**
     * Creates a new WDFile
     *
     * @param allocateur memory allocator
     */
    public WDFile(IWDAllocateur allocateur) {
        // The element type is read from the allocator, so the base's type and allocator always
        // agree; a null allocator throws NullPointerException here.
        super(CollectionMode.QUEUE, allocateur.getTypeWL(), allocateur);
    }

    /**
     * Each character is XORed in place with a key chosen by its index modulo 5, then the result is
     * interned.
     */
    private static String decode(char[] encoded) {
        int len = encoded.length;
        for (int i = 0; len > i; i++) {
            char c = encoded[i];
            int k;
            switch (i % 5) {
                case 0:
                    k = 25;
                    break;
                case 1:
                    k = 14;
                    break;
                case 2:
                    k = 74;
                    break;
                case 3:
                    k = 25;
                    break;
                default:
                    k = 50;
            }
            encoded[i] = (char) (c ^ k);
        }
        return new String(encoded).intern();
    }

    /**
     * Only a one-character input is altered here, using the same key decode applies at position 4.
     */
    private static char[] prepareKey(String s) {
        char[] buffer = s.toCharArray();
        if (buffer.length == 1)
            buffer[0] ^= 50;
        return buffer;
    }

    /**
     * Returns the same code as WDListeWL and WDPile.
     */
    @Override
    public int getTypeVar() {
        return 113;
    }
}
