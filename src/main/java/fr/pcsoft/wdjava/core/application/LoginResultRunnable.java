/*
 * Main-thread step that turns the closed login window's returned value into the login task's
 * Boolean result.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

class LoginResultRunnable implements Runnable
{
   final WindowControl fenetre;
   final LoginWindowListener listener;

   @Override
   public void run()
   {
      WDObjet wdLoginOk = ((WDObjet) fenetre).getProp(EWDPropriete.PROP_VALEURRENVOYEE);
      // A missing returned value counts as false, as does one whose boolean value is false.
      listener.task.postResult(Boolean.valueOf(wdLoginOk != null && wdLoginOk.getBoolean()));
   }

   LoginResultRunnable(LoginWindowListener listener,
                       WindowControl fenetre)
   {
      this.listener = listener;
      this.fenetre = fenetre;
   }
}
