/*
 * Background task whose Boolean result says whether login succeeded. Work attaches a close
 * listener to the login window, then queues LoginWindowRunnable on the main thread. The result
 * arrives when the window closes, because the listener is in place before the queued runnable
 * runs.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

class LoginWindowTask extends BackgroundTask<Boolean>
{
   final WindowControl loginWindow;
   final WDApplicationManager manager;

   @Override
   protected void work()
   {
      loginWindow.ajouterEcouteurFenetre(new LoginWindowListener(this));

      MainThread.getHandler().post(new LoginWindowRunnable(this));
   }

   LoginWindowTask(WDApplicationManager manager,
                   WindowControl loginWindow)
   {
      super();
      this.manager = manager;
      this.loginWindow = loginWindow;
   }
}
