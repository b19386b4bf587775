package fr.pcsoft.wdjava.ui.champs.agencement;

import fr.pcsoft.wdjava.ui.champs.Champ;

class AgencementNotifier implements Runnable {
   final AgencementManager manager;

   // Runs the host's event code 264 after a layout change
   @Override
   public void run() {
      ((Champ)this.manager.host).appelPCode(264);
   }

   AgencementNotifier(AgencementManager manager) {
      this.manager = manager;
   }
}
