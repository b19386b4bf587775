/*
 * Supplies new WDRessourcePlanning instances to code that asks an ObjectCreator for them.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class RessourcePlanningFactory implements ObjectCreator<WDRessourcePlanning> {
   @Override
   public WDRessourcePlanning create() {
      return new WDRessourcePlanning();
   }
}
