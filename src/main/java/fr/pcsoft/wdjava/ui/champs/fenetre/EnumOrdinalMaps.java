/*
 * Lookup tables that turn enum ordinals into fixed case numbers for switch statements.
 * PROP_COPIEECRANAUTORISEE maps to 1, and the ActivityEvent constants map to 1 through 14. Any
 * slot that is never assigned stays 0. For example, modeOrdinals[ActivityEvent.RESUME.ordinal()]
 * holds 2 whatever RESUME's own ordinal is.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.ui.activite.ActivityEvent;

class EnumOrdinalMaps {

   /**
    * Tables de correspondance des ordinaux pour les switch sur les énumérations
    */
   final static int[] propertyOrdinals = new int[EWDPropriete.values().length];
   final static int[] modeOrdinals = new int[ActivityEvent
         .values().length];
   static {
      try {
         propertyOrdinals[EWDPropriete.PROP_COPIEECRANAUTORISEE.ordinal()] = 1;
      } catch (NoSuchFieldError nf) {
      }

      // pour l'activité
      try {
         modeOrdinals[ActivityEvent.PAUSE.ordinal()] = 1;
      } catch (NoSuchFieldError nf) {
      }
      try {
         modeOrdinals[ActivityEvent.RESUME.ordinal()] = 2;
      } catch (NoSuchFieldError nf) {
      }
      try {
         modeOrdinals[ActivityEvent.START.ordinal()] = 3;
      } catch (NoSuchFieldError nf) {
      }
      try {
         modeOrdinals[ActivityEvent.SELECT_OPTION.ordinal()] = 4;
      } catch (NoSuchFieldError nf) {
      }
      try {
         modeOrdinals[ActivityEvent.CREATE.ordinal()] = 5;
      } catch (NoSuchFieldError nf) {
      }
      try {
         modeOrdinals[ActivityEvent.STOP.ordinal()] = 6;
      } catch (NoSuchFieldError nf) {
      }
      try {
         modeOrdinals[ActivityEvent.FINISH.ordinal()] = 7;
      } catch (NoSuchFieldError nf) {
      }
      try {
         modeOrdinals[ActivityEvent.NEW_INTENT.ordinal()] = 8;
      } catch (NoSuchFieldError nf) {
      }
      try {
         modeOrdinals[ActivityEvent.CONFIGURATION_CHANGED
               .ordinal()] = 9;
      } catch (NoSuchFieldError nf) {
      }
      try {
         modeOrdinals[ActivityEvent.SAVE_INSTANCE_STATE
               .ordinal()] = 10;
      } catch (NoSuchFieldError nf) {
      }
      try {
         modeOrdinals[ActivityEvent.LOW_MEMORY.ordinal()] = 11;
      } catch (NoSuchFieldError nf) {
      }
      try {
         modeOrdinals[ActivityEvent.DESTROY.ordinal()] = 12;
      } catch (NoSuchFieldError nf) {
      }
      try {
         modeOrdinals[ActivityEvent.ACTIVITY_RESULT.ordinal()] = 13;
      } catch (NoSuchFieldError nf) {
      }
      try {
         modeOrdinals[ActivityEvent.BACK_PRESSED.ordinal()] = 14;
      } catch (NoSuchFieldError nf) {
      }
   }
}
