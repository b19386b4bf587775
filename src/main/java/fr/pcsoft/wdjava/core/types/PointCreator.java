package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Crée les variables de type WDPoint.
 */
final class PointCreator
  implements ObjectCreator<WDPoint>
{

  @Override
  public WDPoint create()
  {
    return new WDPoint();
  }

}
