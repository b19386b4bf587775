/*
 * Supplies the allocation code with a new, empty WDGglChemin path on each create call.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Fabrique d'objet de chemin.
 * */
final class CheminFactory implements ObjectCreator<WDGglChemin> {
   @Override
   public WDGglChemin create() {
      return new WDGglChemin();
   }
}
