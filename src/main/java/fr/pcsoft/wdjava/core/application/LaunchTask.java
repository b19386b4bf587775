/*
 * AsyncTask that starts the application off the UI thread and holds the startup phase to at least
 * one second. Back on the UI thread, it then opens the first window or shuts the application down.
 * The launch extras select the window. onPostExecute uses the app field, while doInBackground
 * fetches the manager again through getInstance.
 */
package fr.pcsoft.wdjava.core.application;

import android.os.AsyncTask;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

class LaunchTask extends AsyncTask<Object, String, Boolean>
{
   final WDAbstractLanceur lanceur;
   final Bundle extras;
   final WDApplicationManager app;

   @Override
   protected Boolean doInBackground(Object... param)
   {
      try
      {
         // Naming the worker thread is best effort: a failure is only logged and the launch goes
         // on.
         Thread.currentThread().setName(launchKeys[0]);
      }
      catch (Throwable t)
      {
         AssertionReporter.logWithCause(launchKeys[1], t);
      }

      WDApplicationManager wdApp = WDApplicationManager.getInstance();

      Boolean Ok;
      long before = System.currentTimeMillis();
      Ok = wdApp.start();
      long duration = System.currentTimeMillis() - before;

      // Startup lasts at least one second
      if (duration < 1000)
      {
         // The sleep lasts until one second after start began. If start took 300 ms, before moves
         // 1000 ms ahead and the thread sleeps about 700 ms. An interrupt just ends the wait
         // early.
         before += 1000;
         try
         {
            Thread.sleep(before - System.currentTimeMillis());
         }
         catch (InterruptedException e)
         {
         }
      }
      return Ok;
   }

   @Override
   protected void onPostExecute(Boolean succes)
   {
      // Nothing happens if the launcher is already finishing, so neither a window nor a terminate
      // call follows.
      if (!lanceur.isFinishing())
      {
         if (succes)
         {
            if (extras != null && !StringUtils.isEmpty(extras.getString(launchKeys[2])))
               app.openWindow(extras.getString(launchKeys[2]), ActivityManager2.toParameters(extras));
            else
               app.openWindow((String) null, new WDObjet[0]);
            lanceur.finish();
         }
         else
         {
            // On failure the launcher is finished first, and then the application is terminated
            // with false.
            lanceur.finish();
            WDApplicationManager.getInstance().terminate(false);
         }
      }
   }

   private static final String[] launchKeys = { decode(decodeArray("")),
                                               decode(decodeArray("")), decode(decodeArray("")) };

   // Decodes an obfuscated string constant
   static private String decode(char[] charArray)
   {
      for (int i = 0, size = charArray.length; i < size; ++i)
      {
         char c = charArray[i];
         switch (i % 5)
         {
            case 1:
               c ^= 27;
               break;
            case 2:
               c ^= 9;
               break;
            case 3:
               c ^= 'n';
               break;
            case 0:
               c ^= '\n';
               break;
            default:
               c ^= 21;
         }
         charArray[i] = c;
      }
      return new String(charArray).intern();
   }

   static private char[] decodeArray(String enc)
   {
      char[] result = enc.toCharArray();
      if (result.length == 1)
         result[0] ^= 21;
      return result;
   }

   LaunchTask(WDAbstractLanceur lanceur,
              Bundle extras,
              WDApplicationManager app)
   {
      super();
      this.lanceur = lanceur;
      this.extras = extras;
      this.app = app;
   }
}
