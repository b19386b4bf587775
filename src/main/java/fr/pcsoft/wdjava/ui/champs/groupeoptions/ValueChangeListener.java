/*
 * Forwards checked-state changes of a toggle switch to its field. While the field is setting its
 * own value (enCoursValeur), nothing is forwarded. Otherwise it records the modification and runs
 * the modification PCode.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import fr.pcsoft.wdjava.ui.champs.WDChampValue;

class ValueChangeListener implements CheckedChangeListener {
   private final WDInterrupteurABascule interrupteur;

   @Override
   public void onCheckedChanged(boolean isChecked) {
      if (!interrupteur.enCoursValeur) {
         interrupteur.onModifChamp();
         interrupteur.appelPCode(WDChampValue.PCODE_MODIFICATION);
      }
   }

   ValueChangeListener(WDInterrupteurABascule bascule) {
      interrupteur = bascule;
   }
}
