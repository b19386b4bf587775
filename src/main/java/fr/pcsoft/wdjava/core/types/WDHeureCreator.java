/*
 * Allocation hook that returns a new default-constructed WDHeure on each create call through
 * ObjectCreator.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDHeureCreator
  implements ObjectCreator<WDHeure>
{

  /*
   * (non-Javadoc)
   *
   * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
   */
  @Override
  public WDHeure create()
  {
    return new WDHeure();
  }
}
