package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Correspondance propriété / cas des switch de WDRectangle (1 : X, 2 : Y, 3 : Largeur, 4 : Hauteur).
 */
final class RectanglePropertySwitch
{
  static final int[] caseOf=new int[EWDPropriete.values().length];

  static {
    caseOf[EWDPropriete.PROP_X.ordinal()]=1;
    caseOf[EWDPropriete.PROP_Y.ordinal()]=2;
    caseOf[EWDPropriete.PROP_LARGEUR.ordinal()]=3;
    caseOf[EWDPropriete.PROP_HAUTEUR.ordinal()]=4;
  }
}
