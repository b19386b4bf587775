/*
 * Background task that asks for runtime permissions and completes through a broadcast receiver. A
 * request for exactly one permission equal to key entry 0 goes through a system settings screen
 * watched by WriteSettingsReceiver. Any other set goes through ActivityCompat.requestPermissions
 * and PermissionResultReceiver, which matches broadcasts against requestCode. Both receivers use
 * the activity field, to check the setting or to unregister.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

class PermissionRequestTask extends BackgroundTask
{
   final WDApplicationManager manager;
   final String[] permissions;
   final Activity activity;
   final int requestCode;

   @Override
   protected void work()
   {
      // The system settings write permission is granted through a settings screen
      if (permissions.length == 1 && permissions[0].equals(permissionKeys[0]))
      {
         // If the setting can already be written, no screen opens and control falls through to
         // postResult(null) at the end of work.
         if (!Settings.System.canWrite(activity))
         {
            WriteSettingsReceiver receiver = new WriteSettingsReceiver(this);
            activity.registerReceiver(receiver, new IntentFilter(permissionKeys[2]));
            Intent intent = new Intent(permissionKeys[4]);
            intent.setData(Uri.parse(permissionKeys[3] + activity.getPackageName()));
            // Work returns without a result here; WriteSettingsReceiver later posts one or fails
            // the task.
            activity.startActivityForResult(intent, 4110);
            return;
         }
      }
      else
      {
         // A set of two or more permissions, a single permission other than entry 0, or an empty
         // array all take this branch.
         PermissionResultReceiver receiver = new PermissionResultReceiver(this);

         ActivityCompat.requestPermissions(activity,
                                           permissions,
                                           requestCode);
         // The receiver is tied to requestCode, so results for other requests are ignored, and it
         // delivers the task itself.
         activity.registerReceiver(receiver, new IntentFilter(permissionKeys[1]));
         return;
      }
      postResult(null);
   }

   private static final String[] permissionKeys = { decode(prepareChars("")),
                                                    decode(prepareChars("")),
                                                    decode(prepareChars("")),
                                                    decode(prepareChars("")),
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
               c ^= 69;
               break;
            case 2:
               c ^= '@';
               break;
            case 3:
               c ^= 'u';
               break;
            case 0:
               c ^= 'S';
               break;
            default:
               c ^= 'N';
         }
         charArray[i] = c;
      }
      return new String(charArray).intern();
   }

   static private char[] prepareChars(String str)
   {
      char[] chars = str.toCharArray();
      // Single-char strings get the default-case key here, and decode then applies the index-0
      // key.
      if (chars.length == 1)
         chars[0] ^= 'N';
      return chars;
   }

   PermissionRequestTask(WDApplicationManager manager,
                         String[] permissions,
                         Activity activity,
                         int requestCode)
   {
      super();
      this.manager = manager;
      this.permissions = permissions;
      this.activity = activity;
      this.requestCode = requestCode;
   }
}
