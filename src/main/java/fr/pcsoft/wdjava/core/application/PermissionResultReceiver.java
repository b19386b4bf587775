/*
 * Broadcast receiver that finishes a PermissionRequestTask from a permission result broadcast
 * carrying a request code, permission names and grant values. Broadcasts with another code are
 * ignored. A matching one fails the task on the first denied permission, then, in a finally block,
 * unregisters the receiver and delivers the task.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;

class PermissionResultReceiver extends BroadcastReceiver
{
   final PermissionRequestTask task;

   @Override
   public void onReceive(Context context,
                         Intent intent)
   {
      // The request-code check sits before the try, so a mismatched broadcast leaves the receiver
      // registered and the task pending; a missing extra reads as 0.
      if (intent.getIntExtra(extraKeys[3], 0) != task.requestCode)
         return;

      try
      {
         String[] permissions = intent.getStringArrayExtra(extraKeys[1]);
         int[] permissionsGranted = intent.getIntArrayExtra(extraKeys[0]);

         // The two arrays are treated as parallel: index i of the grant values belongs to
         // permission i.
         AssertionReporter.assertTrue(permissions != null && permissionsGranted != null && permissions.length == permissionsGranted.length, extraKeys[2]);

         // The first denied permission fails the request
         for (int i = 0; i < permissionsGranted.length; i++)
         {
            if (permissionsGranted[i] != PackageManager.PERMISSION_GRANTED)
            {
               // The exception message keeps only the part after the last dot, so a denied a.b.C
               // is reported as C.
               task.setException(new ClassNameException(permissions[i]));
               break;
            }
         }
      }
      finally
      {
         // The finally block runs whether the permissions were granted, denied or threw, so any
         // matching broadcast unregisters the receiver.
         task.activity.unregisterReceiver(this);
         task.deliver();
      }
   }

   private static final String[] extraKeys = { decode(decodeArray("")),
                                               decode(decodeArray("")), decode(decodeArray("")),
                                               decode(decodeArray("")) };

   // Decodes an obfuscated string constant
   static private String decode(char[] charArray)
   {
      for (int i = 0, size = charArray.length; i < size; ++i)
      {
         char c = charArray[i];
         switch (i % 5)
         {
            case 1:
               c ^= 'L';
               break;
            case 2:
               c ^= '>';
               break;
            case 3:
               c ^= '1';
               break;
            case 0:
               c ^= '\016';
               break;
            default:
               c ^= 'U';
         }
         charArray[i] = c;
      }
      return new String(charArray).intern();
   }

   static private char[] decodeArray(String enc)
   {
      char[] result = enc.toCharArray();
      if (result.length == 1)
         result[0] ^= 'U';
      return result;
   }

   PermissionResultReceiver(PermissionRequestTask task)
   {
      super();
      this.task = task;
   }
}
