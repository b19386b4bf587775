/*
 * Maps enum ordinals to small case numbers so that switch statements can branch on EWDPropriete
 * and DateUnit constants through int arrays. Each array has one slot per constant. The static
 * block fills the listed constants with 1 to 5 for properties and 1 to 6 for units. Every other
 * slot stays 0, which matches no positive case label and so falls to a default branch.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;

class EnumOrdinalMaps
{
  static final int[] propertyOrdinals=new int[EWDPropriete.values().length];
  static final int[] unitOrdinals=new int[DateUnit.values().length];

  static {
    // Each assignment sits in its own try block, so a constant missing at run time
    // (NoSuchFieldError) leaves only its own slot at 0 and the remaining entries still load.
    try {
      propertyOrdinals[EWDPropriete.PROP_JOUR.ordinal()]=1;
    }
    catch(NoSuchFieldError ex) {
    }
    try {
      propertyOrdinals[EWDPropriete.PROP_HEURE.ordinal()]=2;
    }
    catch(NoSuchFieldError ex) {
    }
    try {
      propertyOrdinals[EWDPropriete.PROP_MINUTE.ordinal()]=3;
    }
    catch(NoSuchFieldError ex) {
    }
    try {
      propertyOrdinals[EWDPropriete.PROP_SECONDE.ordinal()]=4;
    }
    catch(NoSuchFieldError ex) {
    }
    try {
      propertyOrdinals[EWDPropriete.PROP_MILLISECONDE.ordinal()]=5;
    }
    catch(NoSuchFieldError ex) {
    }
    try {
      unitOrdinals[DateUnit.DAY.ordinal()]=1;
    }
    catch(NoSuchFieldError ex) {
    }
    try {
      unitOrdinals[DateUnit.HOUR.ordinal()]=2;
    }
    catch(NoSuchFieldError ex) {
    }
    try {
      unitOrdinals[DateUnit.MINUTE.ordinal()]=3;
    }
    catch(NoSuchFieldError ex) {
    }
    try {
      unitOrdinals[DateUnit.SECOND.ordinal()]=4;
    }
    catch(NoSuchFieldError ex) {
    }
    try {
      unitOrdinals[DateUnit.CENTISECOND.ordinal()]=5;
    }
    catch(NoSuchFieldError ex) {
    }
    try {
      unitOrdinals[DateUnit.MILLISECOND.ordinal()]=6;
    }
    catch(NoSuchFieldError ex) {
    }
  }
}
