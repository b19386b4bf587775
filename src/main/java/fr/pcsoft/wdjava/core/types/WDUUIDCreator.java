/*
 * Returns a new default WDUUID, holding NIL_UUID, on each call.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class WDUUIDCreator
  implements ObjectCreator<WDUUID>
{

  @Override
  public WDUUID create()
  {
    return new WDUUID();
  }

}
