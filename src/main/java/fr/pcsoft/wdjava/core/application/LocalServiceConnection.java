package fr.pcsoft.wdjava.core.application;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.service.WDServiceLocal;

/**
 * Connexion au service local de l'application : une fois lié, le service est donné au gestionnaire de
 * l'application et la tâche de liaison se termine.
 */
class LocalServiceConnection implements ServiceConnection
{
   final ServiceBindTask task;

   LocalServiceConnection(ServiceBindTask task)
   {
      this.task = task;
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder binder)
   {
      task.manager.serviceLocal = ((WDServiceLocal.LocalBinder) binder).getService();
      task.deliver();
   }

   @Override
   public void onServiceDisconnected(ComponentName name)
   {
      task.manager.serviceLocal = null;
   }
}
