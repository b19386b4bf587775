/*
 * Allocation hook that returns a new default-constructed WDEntier2 on each create call through
 * ObjectCreator.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDEntier2Creator
  implements ObjectCreator<WDEntier2>
{

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
   */
  @Override
  public WDEntier2 create()
  {
    return new WDEntier2();
  }

}
