package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Correspondance propriété / cas des switch de WDPoint (1 : X, 2 : Y).
 */
final class PropertyIndexes
{
  static final int[] indexes=new int[EWDPropriete.values().length];

  static {
    indexes[EWDPropriete.PROP_X.ordinal()]=1;
    indexes[EWDPropriete.PROP_Y.ordinal()]=2;
  }
}
