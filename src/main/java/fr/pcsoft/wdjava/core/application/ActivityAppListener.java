package fr.pcsoft.wdjava.core.application;

import android.app.Activity;

/**
 * Ecouteur de l'application posé par le lanceur pendant le démarrage : le message que l'application
 * reçoit (arguments de démarrage) s'affiche dans l'écran d'accueil du lanceur.
 */
class ActivityAppListener extends WindowCallbacks
{
   final Activity activity;

   ActivityAppListener(Activity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onError(String message)
   {
      activity.runOnUiThread(new TitleUpdateRunnable(this, message));
   }
}
