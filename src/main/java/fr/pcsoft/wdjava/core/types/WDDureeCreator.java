/*
 * Allocation hook that returns a new default-constructed WDDuree on each create call through
 * ObjectCreator.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDDureeCreator
  implements ObjectCreator<WDDuree>
{

  /*
   * (non-Javadoc)
   *
   * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
   */
  @Override
  public WDDuree create()
  {
    return new WDDuree();
  }
}
