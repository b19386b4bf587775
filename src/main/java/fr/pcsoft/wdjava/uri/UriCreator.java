/*
 * Factory that yields a new empty WDUri, exposed as WDUri.CREATOR.
 */
package fr.pcsoft.wdjava.uri;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class UriCreator
  implements ObjectCreator<WDUri>
{
  @Override
  public WDUri create()
  {
    return new WDUri();
  }
}
