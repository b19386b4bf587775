/*
 * Keeps a ScanStateReceiver registered for a single action for as long as the service exists, and
 * refuses binding. The scanning flag lives on the instance, but package code reads and writes it
 * through static accessors that take the service.
 */
package fr.pcsoft.wdjava.net;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class ScanService extends Service {
   private static final String action;
   /**
    * Only changed through setScanning.
    */
   private boolean scanning = false;
   private final BroadcastReceiver scanReceiver;

   @Override
   public IBinder onBind(Intent intent) {
      // Returning null means clients cannot bind to this service.
      return null;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Registration here must be paired with the unregisterReceiver in onDestroy. Android throws
      // IllegalArgumentException when a receiver that is not registered is unregistered.
      this.registerReceiver(this.scanReceiver, new IntentFilter(action));
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.unregisterReceiver(this.scanReceiver);
   }

   /**
    * Returns the value it just stored, so callers can set the flag and test it in one expression.
    */
   static boolean setScanning(ScanService service, boolean scanning) {
      service.scanning = scanning;
      return scanning;
   }

   static boolean isScanning(ScanService service) {
      return service.scanning;
   }

   // Decodes an obfuscated string constant.
   private static String decode(char[] data) {
      // In-place XOR with keys 67, 69, 46, 122 and 68 chosen by position modulo 5.
      int size = data.length;

      for(int i = 0; size > i; ++i) {
         char c = data[i];
         char x = 68;
         switch(i % 5) {
         case 0:
            x = 67;
            break;
         case 1:
            x = 69;
            break;
         case 2:
            x = 46;
            break;
         case 3:
            x = 122;
         }

         data[i] = (char)(c ^ x);
      }

      return (new String(data)).intern();
   }

   private static char[] toCharBuffer(String string) {
      char[] charArray = string.toCharArray();
      if(charArray.length == 1) {
         charArray[0] = (char)(charArray[0] ^ 68);
      }

      return charArray;
   }

   public ScanService() {
      // Created in the constructor so the receiver exists before onCreate registers it.
      this.scanReceiver = new ScanStateReceiver(this);
   }

   static {
      action = decode(toCharBuffer(""));
   }
}
