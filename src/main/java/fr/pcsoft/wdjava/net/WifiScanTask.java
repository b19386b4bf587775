/*
 * Runs one Wi-Fi scan as a BackgroundTask. work() swaps a fresh WifiScanReceiver into
 * WifiConfigManager's shared scanReceiver field and registers it on the application context for
 * one action. It then asks WifiManager to scan and, if an interval is set, repeats the request on
 * the main thread while isFinished() is false. The receiver later posts the formatted results back
 * to this task. setInterval and setMaxWait take effect only if called before execute.
 */
package fr.pcsoft.wdjava.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

final class WifiScanTask extends BackgroundTask {
   private static final String action;
   /**
    * Also read by WifiScanReceiver when building results, so both share one manager.
    */
   final WifiManager wifiManager;

   @Override
   public void work() {
      // Any previous receiver is dropped before the shared field is replaced, so this path leaves
      // at most one scan receiver registered.
      WifiConfigManager.unregisterScanReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction(action);
      WifiConfigManager.scanReceiver = new WifiScanReceiver(this);
      Context context = WDApplicationManager.getInstance().getContext();
      context.registerReceiver(WifiConfigManager.scanReceiver, filter);
      this.wifiManager.startScan();
      // Called after the first startScan, so repeats begin one interval later.
      scheduleRescan();
   }

   // Decodes an obfuscated string constant.
   private static String decode(char[] data) {
      // In-place XOR with keys 115, 88, 9, 3 and 36 chosen by position modulo 5.
      int size = data.length;

      for(int i = 0; size > i; ++i) {
         char c = data[i];
         char x = 36;
         switch(i % 5) {
         case 0:
            x = 115;
            break;
         case 1:
            x = 88;
            break;
         case 2:
            x = 9;
            break;
         case 3:
            x = 3;
         }

         data[i] = (char)(c ^ x);
      }

      return (new String(data)).intern();
   }

   private static char[] toCharBuffer(String string) {
      char[] charArray = string.toCharArray();
      if(charArray.length == 1) {
         charArray[0] = (char)(charArray[0] ^ 36);
      }

      return charArray;
   }

   /** Délai (s) entre deux demandes de scan tant qu'aucun résultat n'est arrivé (0 : une seule demande). */
   private int interval = 0;

   final void setInterval(int seconds) {
      // Negative values become 0, which turns repeated scan requests off.
      this.interval = Math.max(0, seconds);
   }

   /** Attente maximale (s) des résultats. */
   final void setMaxWait(int seconds) {
      // Converts seconds to milliseconds, for example 30 to 30000. The int product overflows
      // beyond 2147483 seconds.
      setDelay(seconds * 1000);
   }

   /** Lance le scan et attend ses résultats. */
   final void execute() throws Exception {
      execute2();
   }

   // Relance le scan à intervalles réguliers jusqu'à l'arrivée des résultats.
   private void scheduleRescan() {
      // With an interval of 0, only the single startScan from work() is issued.
      if (this.interval <= 0) {
         return;
      }
      // The main looper runs the callbacks on the main thread, whatever thread work() runs on.
      final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
      handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            if (!isFinished()) {
               wifiManager.startScan();
               // Reposts itself until isFinished() is true. It reads interval on each run, and
               // multiplies by a long so the delay cannot overflow int.
               handler.postDelayed(this, interval * 1000L);
            }
         }
      }, this.interval * 1000L);
   }

   WifiScanTask(WifiManager wifiManager) {
      this.wifiManager = wifiManager;
   }

   static {
      action = decode(toCharBuffer(""));
   }
}
