/*
 * Object creator that builds a new, empty parallel task description on each call to create and
 * keeps no state between calls.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Création d'instances de WDDescriptionTacheParallele
 */
final class WDDescriptionTacheParalleleFactory
            implements ObjectCreator<WDDescriptionTacheParallele>
{
  @Override
  public WDDescriptionTacheParallele create()
  {
    return new WDDescriptionTacheParallele();
  }
}
// EOF
