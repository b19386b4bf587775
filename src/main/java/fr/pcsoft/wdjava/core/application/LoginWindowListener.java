/*
 * Window listener for the login window that reacts only to closing: it hands the reading of the
 * result to the main thread through a LoginResultRunnable, and ignores open and show events.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener;

class LoginWindowListener implements WindowListener
{
   final LoginWindowTask task;

   @Override
   public void onWindowClosed(final WindowControl fenetre)
   {
      MainThread.getHandler().post(new LoginResultRunnable(this, fenetre));
   }

   @Override
   public void onWindowOpened(WindowControl fenetre)
   {
   }

   @Override
   public void onWindowShown(WindowControl fenetre)
   {
   }

   LoginWindowListener(LoginWindowTask task)
   {
      this.task = task;
   }
}
