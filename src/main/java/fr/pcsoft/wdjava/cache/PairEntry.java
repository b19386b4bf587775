/*
 * One key-value entry of a PairList; the list builds it from cloned objects.
 */
package fr.pcsoft.wdjava.cache;

import fr.pcsoft.wdjava.core.WDObjet;

class PairEntry
{
  final PairList owner;
  private WDObjet key;
  private WDObjet value;

  public PairEntry(PairList owner, WDObjet key, WDObjet value)
  {
    this.owner = owner;
    this.key = key;
    this.value = value;
  }

  /**
   * Drops both references when PairList.release empties the list.
   */
  public void clear()
  {
    this.key = null;
    this.value = null;
  }

  public WDObjet getValue()
  {
    return this.value;
  }

  public WDObjet getKey()
  {
    return this.key;
  }

  @Override
  public String toString()
  {
    // Key string, one space, then value string.
    return this.key.getString() + " " + this.value.getString();
  }
}
