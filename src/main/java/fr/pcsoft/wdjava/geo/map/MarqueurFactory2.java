/*
 * Supplies the allocation code with a new, empty WDGglMarqueur marker on each create call.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Fabrique d'objet de marqueur.
 * */
final class MarqueurFactory2 implements ObjectCreator<WDGglMarqueur> {
   @Override
   public WDGglMarqueur create() {
      return new WDGglMarqueur();
   }
}
