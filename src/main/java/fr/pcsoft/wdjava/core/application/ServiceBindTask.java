/*
 * Background task that binds the application context to a local service with BIND_AUTO_CREATE,
 * handing it a LocalServiceConnection built on this task. In design mode, the service class is
 * loaded by name instead of WDServiceLocal.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.service.WDServiceLocal;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

class ServiceBindTask extends BackgroundTask
{
   final WDApplicationManager manager;

   @Override
   protected void work()
   {
      WDApplicationManager wdApp = WDApplicationManager.getInstance();
      Context context = wdApp.getContext();
      Class<?> cls = WDServiceLocal.class;
      if (wdApp.isDesignMode())
      {
         try
         {
            // If that class cannot be loaded, the failure is logged and the task is delivered at
            // once, with no binding attempt.
            cls = Class.forName(serviceKeys[1]);
         }
         catch (ClassNotFoundException e)
         {
            AssertionReporter.logWithCause(serviceKeys[0], e);
            deliver();
            return;
         }
      }
      // A false return means no connection will come, so the task is delivered here; on true, work
      // returns without delivering in this method.
      if (!context.bindService(new Intent(context, cls), new LocalServiceConnection(this), Context.BIND_AUTO_CREATE))
      {
         deliver();
      }
   }

   private static final String[] serviceKeys = { decode(prepareChars("")),
                                                 decode(prepareChars("")) };

   // Decodes an obfuscated string constant
   static private String decode(char[] charArray)
   {
      for (int i = 0, size = charArray.length; i < size; ++i)
      {
         char c = charArray[i];
         switch (i % 5)
         {
            case 1:
               c ^= '@';
               break;
            case 2:
               c ^= '_';
               break;
            case 3:
               c ^= 'U';
               break;
            case 0:
               c ^= 'u';
               break;
            default:
               c ^= 'P';
         }
         charArray[i] = c;
      }
      return new String(charArray).intern();
   }

   /**
    * Single-char input gets the default-case key here and the index-0 key in decode.
    */
   static private char[] prepareChars(String str)
   {
      char[] chars = str.toCharArray();
      if (chars.length == 1)
         chars[0] ^= 'P';
      return chars;
   }

   ServiceBindTask(WDApplicationManager manager)
   {
      super();
      this.manager = manager;
   }
}
