/*
 * Runs a procedure that page JavaScript requested through JSInterface.Execute, on whatever thread
 * it is posted to. It opens a call on the current context with the HTML field as caller. Then it
 * invokes the callback identified by id with param as its single string argument. The call is
 * always closed in finally, even if the callback throws, so the context's begin and end stay
 * paired.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDChaine;

class JsProcedureRunnable implements Runnable {
   private final WDChampHTML.JSInterface
         jsInterface;
   final String id, param;

   @Override
   public void run() {
      WDContexte ctx = WDAppelContexte.getContexte();
      ctx.beginCall(-1, jsInterface.getChamp());
      try {
         WDChaine idChaine = new WDChaine(id);
         final WDObjet[] wdObjetResList = new WDObjet[1];

         wdObjetResList[0] = new WDChaine(param);
         WDCallback.callWith(idChaine, 0, 0, wdObjetResList);
      } finally {
         ctx.endCall();
      }
   }

   JsProcedureRunnable(WDChampHTML.JSInterface jsi, String id, String param) {
      jsInterface = jsi;
      this.id = id;
      this.param = param;
   }
}
