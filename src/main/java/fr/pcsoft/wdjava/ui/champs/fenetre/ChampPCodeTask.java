/*
 * Deferred action that runs the click code of one field in a window.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.champs.Champ;

class ChampPCodeTask implements Runnable {
   final WDFenetre fenetre;
   final Champ champ;

   ChampPCodeTask(WDFenetre fenetre, Champ champ) {
      this.fenetre = fenetre;
      this.champ = champ;
   }

   @Override
   public void run() {
      champ.appelPCode(Champ.PCODE_CLIC);
   }
}
