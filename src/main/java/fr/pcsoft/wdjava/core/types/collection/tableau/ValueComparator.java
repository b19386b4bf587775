/*
 * Orders WDObjet values with opEgal and opSup, reversing the order when ascending is false.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Comparator;

class ValueComparator
  implements Comparator
{
  private boolean ascending = true;
  
  public ValueComparator(boolean ascending)
  {
    this.ascending = ascending;
  }
  
  public int compare(Object first, Object second)
  {
    WDObjet firstValue = (WDObjet)first;
    WDObjet secondValue = (WDObjet)second;
    if (firstValue.opEgal(secondValue)) {
      return 0;
    }
    // Equal values give 0. Otherwise a greater first value gives 1 when ascending and -1 when
    // descending.
    return firstValue.opSup(secondValue) ? this.ascending ? 1 : -1 : this.ascending ? -1 : 1;
  }
}
