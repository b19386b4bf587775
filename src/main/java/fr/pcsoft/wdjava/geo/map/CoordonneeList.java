/*
 * Keeps map coordinates in a linked list for the collection base class. The base class calls
 * initList to create the list, createElement to build each new entry and getItems to read the
 * entries. release calls release on every coordinate, empties the list and drops it, so getItems
 * returns null until initList runs again.
 */
package fr.pcsoft.wdjava.geo.map;

import java.util.LinkedList;
import java.util.List;

import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;

class CoordonneeList extends AbstractWDCollection<WDGglCoordonnee> {
  private LinkedList<WDGglCoordonnee> m_items;

  @Override
  public void release()
  {
    LinkedList<WDGglCoordonnee> lElements = m_items;
    if (lElements != null) {
      for (WDGglCoordonnee coord : lElements) {
        coord.release();
      }
      lElements.clear();
      m_items = null;
    }
  }

  @Override
  protected WDGglCoordonnee createElement()
  {
    return new WDGglCoordonnee();
  }

  @Override
  public void initList()
  {
    m_items = new LinkedList<WDGglCoordonnee>();
  }

  @Override
  public List<WDGglCoordonnee> getItems()
  {
    return m_items;
  }

  @Override
  public int getTypeElement()
  {
    return 111;
  }

  @Override
  public Class getElementClass()
  {
    return WDGglCoordonnee.class;
  }

}
