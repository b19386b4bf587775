/*
 * Allocation hook that returns a new default WDUUID256, holding NIL_UUID256, on each create call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDUUID256Creator
  implements ObjectCreator<WDUUID256>
{

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
   */
  @Override
  public WDUUID256 create()
  {
    return new WDUUID256();
  }

}
