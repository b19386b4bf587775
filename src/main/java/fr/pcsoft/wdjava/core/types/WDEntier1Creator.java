/*
 * Allocation hook that returns a new default-constructed WDEntier1 on each create call through
 * ObjectCreator.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDEntier1Creator
  implements ObjectCreator<WDEntier1>
{

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
   */
  @Override
  public WDEntier1 create()
  {
    return new WDEntier1();
  }
}
