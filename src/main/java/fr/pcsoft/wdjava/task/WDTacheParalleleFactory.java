/*
 * Creator that returns a new task built with the no-argument constructor, so its task data stays
 * null.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Création d'instances de WDTacheParallele
 */
final class WDTacheParalleleFactory implements ObjectCreator<WDTacheParallele>
{
  @Override
  public WDTacheParallele create()
  {
    return new WDTacheParallele();
  }
}
// EOF
