/*
 * Creates the instances behind WDJeton.CREATOR, each starting with a new empty Tag2.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDJetonFactory implements ObjectCreator<WDJeton> {
  @Override
  public WDJeton create() {
    return new WDJeton();
  }
}
