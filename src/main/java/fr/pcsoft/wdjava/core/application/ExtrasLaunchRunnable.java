/*
 * Runnable that starts the application and opens its first window, choosing the window named by a
 * launch extra when one is present and passing the extras on as window parameters. The launcher
 * activity is finished at the end of run whatever the outcome.
 */
package fr.pcsoft.wdjava.core.application;

import android.os.Bundle;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

class ExtrasLaunchRunnable implements Runnable
{
   final WDAbstractLanceur lanceur;
   final Bundle extras;

   ExtrasLaunchRunnable(WDAbstractLanceur lanceur,
                        Bundle extras)
   {
      this.lanceur = lanceur;
      this.extras = extras;
   }

   @Override
   public void run()
   {
      WDApplicationManager wdApp = WDApplicationManager.getInstance();
      wdApp.getProject();
      // No window opens if start fails or if the application is already stopping.
      if (wdApp.start())
      {
         if (!wdApp.isStopping())
         {
            // A null bundle or an empty value under the key opens the default window, with a null
            // name and no parameters.
            if (extras != null && !StringUtils.isEmpty(extras.getString(extrasKey)))
               wdApp.openWindow(extras.getString(extrasKey), ActivityManager2.toParameters(extras));
            else
               wdApp.openWindow((String) null, new WDObjet[0]);
         }
      }
      // This call sits outside the if blocks, so a failed start still closes the launcher.
      lanceur.finish();
   }

   private static final String extrasKey = decode(decodeArray(""));

   // Decodes an obfuscated string constant
   static private String decode(char[] charArray)
   {
      for (int i = 0, size = charArray.length; i < size; ++i)
      {
         char c = charArray[i];
         switch (i % 5)
         {
            case 1:
               c ^= '7';
               break;
            case 2:
               c ^= 23;
               break;
            case 3:
               c ^= ';';
               break;
            case 0:
               c ^= '\\';
               break;
            default:
               c ^= 'Y';
         }
         charArray[i] = c;
      }
      return new String(charArray).intern();
   }

   static private char[] decodeArray(String enc)
   {
      char[] result = enc.toCharArray();
      if (result.length == 1)
         result[0] ^= 'Y';
      return result;
   }
}
