package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Correspondance propriété / cas des switch de WDRectangle (1 : X, 2 : Y, 3 : Largeur, 4 : Hauteur).
 */
final class a_2
{
  static final int[] a=new int[EWDPropriete.values().length];

  static {
    a[EWDPropriete.PROP_X.ordinal()]=1;
    a[EWDPropriete.PROP_Y.ordinal()]=2;
    a[EWDPropriete.PROP_LARGEUR.ordinal()]=3;
    a[EWDPropriete.PROP_HAUTEUR.ordinal()]=4;
  }
}
