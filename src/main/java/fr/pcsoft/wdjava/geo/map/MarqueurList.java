/*
 * Keeps map markers in a linked list for the collection base class, which calls initList,
 * createElement and getItems. release calls release on each marker, clears the list and drops it,
 * so getItems returns null until initList runs again.
 */
package fr.pcsoft.wdjava.geo.map;

import java.util.LinkedList;
import java.util.List;

import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;

class MarqueurList extends AbstractWDCollection<WDGglMarqueur> {
  private LinkedList<WDGglMarqueur> m_items;

  @Override
  public int getTypeElement()
  {
    return 111;
  }

  @Override
  public void initList()
  {
    m_items = new LinkedList<WDGglMarqueur>();
  }

  @Override
  protected WDGglMarqueur createElement()
  {
    return new WDGglMarqueur();
  }

  @Override
  public List<WDGglMarqueur> getItems()
  {
    return m_items;
  }

  @Override
  public Class getElementClass()
  {
    return WDGglMarqueur.class;
  }

  @Override
  public void release()
  {
    LinkedList<WDGglMarqueur> lElements = m_items;
    if (lElements != null) {
      for (WDGglMarqueur marqueur : lElements) {
        marqueur.release();
      }
      // lElements and m_items are the same list at this point, so clearing through either one
      // empties it.
      m_items.clear();
      m_items = null;
    }
  }

}
