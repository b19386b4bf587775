/*
 * Orders objects by a list of keys, each with its own ascending flag. The property read through
 * the current key decides, and on equality compare calls itself with the next non-null key.
 * position, currentKey and currentAscending are shared state that the finally block restores after
 * each nested step, so one instance must not serve two comparisons at once.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.TypeInfo;

import java.util.Comparator;

class MultiKeyComparator2 implements Comparator<WDObjet> {
    private final KeyResolver[] keys;
    private final boolean [] orders;

    private int position;
    private KeyResolver currentKey;
    private boolean currentAscending;

    public int compare(WDObjet o1, WDObjet o2) {
        // Résolution des clés
        WDObjet v1=currentKey.getProperty((WDObjet) o1.checkType(TypeInfo.class));
        WDObjet v2=currentKey.getProperty((WDObjet) o2.checkType(TypeInfo.class));

        // For keys (name, age), equal names move on to age, and equal values at the last key give
        // 0.
        if(v1.opEgal(v2)){
            if(position < keys.length -1) {
                int pos = position;
                try {
                    position++;
                    currentKey = keys[position];
                    while(currentKey==null && position<keys.length-1) {
                        position++;
                        currentKey = keys[position];
                    }
                    currentAscending = orders[position];
                    return compare(o1,o2);

                }finally {
                    position = pos;
                    currentKey = keys[position];
                    currentAscending = orders[position];
                }
            }else {
                return 0;
            }
        }

        // Greater gives 1 when ascending and -1 when descending; a smaller value gives the
        // opposite sign.
        if(v1.opSup(v2)){
            return currentAscending?1:-1;
        }
        return currentAscending?-1:1;
    }

    public MultiKeyComparator2(KeyResolver[] keys,boolean [] orders) {
        super();
        this.keys=keys;
        this.orders=orders;

        // Comparison starts at the first key, so keys and orders must be non-empty and indexed in
        // step.
        currentKey = keys[0];
        currentAscending=orders[0];
    }
}
