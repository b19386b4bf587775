/*
 * Holds one key/value pair of the associative table with its precomputed key hash, links to the
 * previous and next entries, and left/right references used by the table code. copy() makes a
 * field-by-field clone and then replaces key and value with their getClone() results. The copy
 * therefore shares the hash and all four links with the original.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

public class AssociativeEntry implements Cloneable{
    private WDObjet key = null;
    private WDObjet value = null;
    private int hash = 0;
    private AssociativeEntry previous = null;
    private AssociativeEntry next = null;
    /**
     * Package-visible and set directly by the table code; copy() leaves them pointing at the
     * original's neighbours.
     */
    AssociativeEntry left =null,right=null;

    public AssociativeEntry(WDObjet key,WDObjet value,int hash) {
        super();
        this.key = key;
        this.value = value;
        this.hash = hash;
    }

    public AssociativeEntry getNext() {
        return next;
    }

    public AssociativeEntry copy() {
        try {
            // Clonage de l'entrée
            AssociativeEntry copy = (AssociativeEntry) clone();

            // Clonage de la clé
            if(key != null) {
                copy.key = key.getClone();
            }

            // Clonage de la donnée
            if(value != null) {
                copy.value = value.getClone();
            }
            return copy;
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            return this;
        }
    }

    public int getHash() {
        return hash;
    }

    public void setPrevious(AssociativeEntry previous) {
        this.previous = previous;
    }

    public WDObjet getValue() {
        return value;
    }

    public void setNext(AssociativeEntry next) {
        this.next = next;
    }

    public WDObjet getKey() {
        return key;
    }

    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public AssociativeEntry getPrevious() {
        return previous;
    }
}
