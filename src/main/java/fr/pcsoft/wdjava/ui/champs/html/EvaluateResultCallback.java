/*
 * Hands the result of a JavaScript evaluation in the HTML field to a WDCallback as two arguments:
 * a success boolean and a string. If the field holds a console error logged since
 * executeJavascript reset it, that error is reported and the callback gets false with an empty
 * string. Otherwise it gets true and the result text.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.webkit.ValueCallback;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class EvaluateResultCallback implements ValueCallback<String> {
   private final WDChampHTML champ;
   final WDCallback callback;

   @Override
   public void onReceiveValue(String s) {
      if (!StringUtils.isNullOrEmpty(champ.lastConsoleError)) {
         WDErreurManager.signalerErreur(WDAppelContexte.getContexte(), champ.lastConsoleError, 0);
         callback.execute(new WDObjet[]{new WDBooleen(false), new WDChaine("")});
      } else {
         // retire les guillemets entourant le résultat
         if (!StringUtils.isNullOrEmpty(s) && s.startsWith("\"") && s.endsWith("\"") && s.length() >= 2) {
            // evaluateJavascript returns JSON-encoded values, so a string result such as "abc"
            // arrives with its quotes and becomes abc. The length test stops a lone quote, which
            // both starts and ends with a quote, from reaching substring(1, 0), which would throw.
            s = s.substring(1, s.length() - 1);
         }
         // A null result is passed as an empty string, so the second argument is always a string.
         callback.execute(new WDObjet[]{new WDBooleen(true), s != null ? new WDChaine(s) : new WDChaine("")});
      }
   }

   EvaluateResultCallback(WDChampHTML champHTML, WDCallback wdCallback) {
      champ = champHTML;
      callback = wdCallback;
   }
}
