package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.OpenMode;

/**
 * Ouverture, dans le thread principal, de la fenêtre de connexion que la tâche de connexion attend :
 * la tâche reçoit son résultat à la fermeture de la fenêtre.
 */
class LoginWindowRunnable implements Runnable
{
   final LoginWindowTask task;

   LoginWindowRunnable(LoginWindowTask task)
   {
      this.task = task;
   }

   @Override
   public void run()
   {
      task.loginWindow.ouvre(OpenMode.NON_MODALE, new WDObjet[0]);
   }
}
