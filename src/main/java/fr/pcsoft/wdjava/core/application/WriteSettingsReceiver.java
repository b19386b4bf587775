/*
 * Broadcast receiver that completes a PermissionRequestTask after the system write-settings
 * screen. It checks Settings.System.canWrite again, then posts a null result when writing is
 * granted or fails the task with a ClassNameException otherwise.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

class WriteSettingsReceiver extends BroadcastReceiver
{
   final PermissionRequestTask task;

   @Override
   public void onReceive(Context context,
                         Intent intent)
   {
      // The check uses the task's activity, not the context passed in, and the broadcast's
      // contents are never read.
      if (Settings.System.canWrite(task.activity))
      {
         task.postResult(null);
      }
      else
      {
         task.fail(new ClassNameException(deniedMessage));
      }
   }

   private static final String deniedMessage = decode(decodeArray(""));

   // Decodes an obfuscated string constant
   static private String decode(char[] charArray)
   {
      for (int i = 0, size = charArray.length; i < size; ++i)
      {
         char c = charArray[i];
         switch (i % 5)
         {
            case 1:
               c ^= 88;
               break;
            case 2:
               c ^= '*';
               break;
            case 3:
               c ^= '\005';
               break;
            case 0:
               c ^= 'U';
               break;
            default:
               c ^= '+';
         }
         charArray[i] = c;
      }
      return new String(charArray).intern();
   }

   static private char[] decodeArray(String enc)
   {
      char[] result = enc.toCharArray();
      // Single-char input gets the default-case key, 43, before decode applies the index-0 key.
      if (result.length == 1)
         result[0] ^= 43;
      return result;
   }

   WriteSettingsReceiver(PermissionRequestTask task)
   {
      super();
      this.task = task;
   }
}
