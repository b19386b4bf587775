package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Crée les variables de type WDRectangle.
 */
final class WDRectangleCreator
  implements ObjectCreator<WDRectangle>
{

  @Override
  public WDRectangle create()
  {
    return new WDRectangle();
  }

}
