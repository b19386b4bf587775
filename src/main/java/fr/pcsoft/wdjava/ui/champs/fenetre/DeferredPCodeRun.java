/*
 * Deferred action that runs a window's event codes in a fixed order with screen refresh turned
 * off, then restores the previous refresh setting. When an initialization is pending, code 1130
 * runs first, followed every time by code 13 and then code 5.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.core.context.ContextBase;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.utils.ScreenRefresher;

class DeferredPCodeRun implements Runnable {
   final FenetreHandler owner;

   DeferredPCodeRun(FenetreHandler owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      boolean bMB = ScreenRefresher.enabled;
      try {
         // Refresh is switched off for all three calls, and the finally block restores the saved
         // value even if a call throws.
         ScreenRefresher.enabled = false;
         if (owner.fenetre.pendingInit) {
            // The flag is cleared before the call, so a nested run that starts during
            // appelPCode(1130) does not run it again.
            owner.fenetre.pendingInit = false;
            // pas d'appel si le contexte courant est déjà le traitement 1130
            ContextBase context = WDAppelContexte.getContexte().getCurrentContext();
            if (context == null || context.getNumber() != 1130) {
               owner.fenetre
                     .appelPCode(1130);
            }
         }
         owner.fenetre.appelPCode(13);
         owner.fenetre.appelPCode(5);
      } finally {
         ScreenRefresher.enabled = bMB;
      }
   }
}
