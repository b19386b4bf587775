/*
 * Orders list entries by key for PairList.sort, either ascending or descending. In ascending order
 * numeric keys come before all other keys, and the rest are ordered with opSup and opEgal.
 * Descending order flips every result, so non-numeric keys come first. For example, keys 3, "a", 1
 * sort as 1, 3, "a" ascending and as "a", 3, 1 descending.
 */
package fr.pcsoft.wdjava.cache;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Comparator;

/**
 * Compare deux entrées selon leur clef : les clefs numériques passent avant les autres dans
 * l'ordre croissant.
 */
class PairComparator implements Comparator
{
  final PairList owner;
  private boolean ascending;

  @Override
  public int compare(Object o1, Object o2)
  {
    WDObjet w1 = ((PairEntry)o1).getKey();
    WDObjet w2 = ((PairEntry)o2).getKey();

    if (this.ascending)
    {
      if ((w1.isNumerique()) && (!(w2.isNumerique())))
        return -1;
      if ((!(w1.isNumerique())) && (w2.isNumerique()))
        return 1;
      if (w1.opSup(w2))
        return 1;
      if (w1.opEgal(w2))
        return 0;
      return -1;
    }

    // Descending branch: each return value is the negation of the matching ascending case, so two
    // equal keys still give 0.
    if ((w1.isNumerique()) && (!(w2.isNumerique())))
      return 1;
    if ((!(w1.isNumerique())) && (w2.isNumerique()))
      return -1;
    if (w1.opSup(w2))
      return -1;
    if (w1.opEgal(w2))
      return 0;
    return 1;
  }

  public PairComparator(PairList owner, boolean ascending)
  {
    this.owner = owner;
    this.ascending = true;
    this.ascending = ascending;
  }
}
