package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Correspondance propriété / cas des switch de VariantMember (1 : Membre, 6 : Nom).
 */
final class VariantPropertyOrdinals
{
  static final int[] propertyOrdinals=new int[EWDPropriete.values().length];

  static {
    propertyOrdinals[EWDPropriete.PROP_MEMBRE.ordinal()]=1;
    propertyOrdinals[EWDPropriete.PROP_NOM.ordinal()]=6;
  }
}
