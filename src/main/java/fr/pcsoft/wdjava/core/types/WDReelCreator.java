/*
 * Allocation hook that returns a new default-constructed WDReel on each create call through
 * ObjectCreator.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDReelCreator
  implements ObjectCreator<WDReel>
{

  /*
   * (non-Javadoc)
   *
   * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
   */
  @Override
  public WDReel create()
  {
    return new WDReel();
  }
}
