/*
 * Indexed traversal whose behaviour depends on the owner's mode. A LIST is read in place, with
 * each testParcours step run under the owner's lock. A STACK or QUEUE is copied under that lock in
 * debutParcours, and the copy is cleared in finParcours. debutParcours must run first, because
 * getElement and getNbElements read the items it sets.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.ArrayList;
import java.util.List;

class ListCollectionParcours extends fr.pcsoft.wdjava.core.parcours.impl.IndexedParcours {

  final WDCollectionBase owner;

  private List<WDObjet> items;

  @Override
  public WDObjet getSource() {
    return owner;
  }

  @Override
  public boolean testParcours() {
    if (owner.type == CollectionMode.LIST) {
      owner.lock.lock();
      try {
        return super.testParcours();
      } finally {
        owner.lock.unlock();
      }
    }
    return super.testParcours();
  }

  @Override
  protected void debutParcours() {
    super.debutParcours();
    // Lists are traversed in place, stacks and queues through a snapshot
    if (owner.type == CollectionMode.LIST) {
      // items aliases the owner's list, so changes made during traversal are seen by it.
      items = owner.elements;
    } else {
      owner.lock.lock();
      try {
        items = new ArrayList<WDObjet>(owner.elements);
      } finally {
        owner.lock.unlock();
      }
    }
  }

  @Override
  public void finParcours() {
    super.finParcours();
    if (owner.type == CollectionMode.STACK || owner.type == CollectionMode.QUEUE) {
      // Only the snapshot is cleared; for a LIST, items is the owner's own list and is left alone.
      items.clear();
    }
  }

  @Override
  public WDObjet getElement(int indice) {
    int size = getNbElements();
    if (indice >= 0 && indice < size) {
      // A stack is read from last to first, so with size 4, indice 0 returns item 3.
      return items.get(owner.type == CollectionMode.STACK ? size - indice - 1 : indice);
    }
    return null;
  }

  @Override
  public int getNbElements() {
    return items.size();
  }

  ListCollectionParcours(WDCollectionBase owner, WDObjet _variable, WDObjet _indice, WDObjet _cle, WDObjet _autre,
      boolean _descendant, boolean _copie) {
    super(_variable, _indice, _cle, _autre, _descendant, _copie);
    this.owner = owner;
  }

}
