/*
 * Allocation hook that returns a new default-constructed WDVariant on each create call made
 * through ObjectCreator.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDVariantCreator
  implements ObjectCreator<WDVariant>
{

  /*
   * (non-Javadoc)
   * 
   * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
   */
  @Override
  public WDVariant create()
  {
    return new WDVariant();
  }
}
