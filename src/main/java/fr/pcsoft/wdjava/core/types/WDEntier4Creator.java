/*
 * Allocation hook that returns a new default-constructed WDEntier4 on each create call through
 * ObjectCreator.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDEntier4Creator
  implements ObjectCreator<WDEntier4>
{

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
   */
  @Override
  public WDEntier4 create()
  {
    return new WDEntier4();
  }

}
