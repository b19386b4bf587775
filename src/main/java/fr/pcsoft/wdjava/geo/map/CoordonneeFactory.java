/*
 * Supplies the allocation code with a new, empty WDGglCoordonnee coordinate on each create call.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Fabrique d'objet de coordonnée.
 * */
final class CoordonneeFactory implements ObjectCreator<WDGglCoordonnee> {
   @Override
   public WDGglCoordonnee create() {
      return new WDGglCoordonnee();
   }
}
