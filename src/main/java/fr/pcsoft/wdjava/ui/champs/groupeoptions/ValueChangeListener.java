package fr.pcsoft.wdjava.ui.champs.groupeoptions;

class ValueChangeListener implements CheckedChangeListener {
   private final WDInterrupteurABascule interrupteur;

   @Override
   public void onCheckedChanged(boolean isChecked) {
      if (!interrupteur.enCoursValeur) {
         interrupteur.onModifChamp();
         interrupteur.appelPCode(17);
      }
   }

   ValueChangeListener(WDInterrupteurABascule bascule) {
      interrupteur = bascule;
   }
}
