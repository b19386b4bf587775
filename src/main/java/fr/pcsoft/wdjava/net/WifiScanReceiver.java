/*
 * Responds to a scan broadcast by turning WifiManager's scan results into one text. Each access
 * point becomes one record; records are joined by the separator string. Fields within a record are
 * tab-separated: saved network id (empty if none), SSID, BSSID, security type and signal level.
 * The buffer is always handed back to the owning WifiScanTask through postResult, even when
 * reading the results throws.
 */
package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import java.util.Iterator;
import java.util.List;

class WifiScanReceiver extends BroadcastReceiver {
   private static final String separator;
   /**
    * The owning task supplies the WifiManager to read and receives the finished text.
    */
   final WifiScanTask wifiScanTask;

   @Override
   public void onReceive(Context context, Intent intent) {
      StringBuffer buff = new StringBuffer();

      try {
         List scanResults = this.wifiScanTask.wifiManager.getScanResults();
         Iterator iterator = scanResults.iterator();

         while(iterator.hasNext()) {
            ScanResult scan = (ScanResult)iterator.next();
            // The separator goes only between records, never before the first one.
            if(buff.length() != 0) {
               buff.append(separator);
            }

            WifiConfiguration config = WifiConfigManager.findNetwork(this.wifiScanTask.wifiManager, scan.SSID, scan.BSSID, null);
            // A saved network with id 3 gives the field "3". A network with no saved configuration
            // gives an empty field, so its record starts with a tab.
            buff.append(config != null?Integer.valueOf(config.networkId):"");
            buff.append("\t");
            buff.append(scan.SSID);
            buff.append("\t");
            buff.append(scan.BSSID);
            buff.append("\t");
            buff.append(WifiConfigManager.getScanSecurityType(scan));
            buff.append("\t");
            buff.append(scan.level);
         }
      } finally {
         // Because this runs in finally, the task gets the records built so far, or an empty
         // buffer, even if an exception escapes the loop.
         this.wifiScanTask.postResult(buff);
      }

   }

   WifiScanReceiver(WifiScanTask task) {
      this.wifiScanTask = task;
   }

   // Decodes an obfuscated string constant.
   private static String decode(char[] data) {
      // In-place XOR with keys 25, 101, 113, 30 and 105 chosen by position modulo 5.
      int size = data.length;

      for(int i = 0; size > i; ++i) {
         char c = data[i];
         char x = 105;
         switch(i % 5) {
         case 0:
            x = 25;
            break;
         case 1:
            x = 101;
            break;
         case 2:
            x = 113;
            break;
         case 3:
            x = 30;
         }

         data[i] = (char)(c ^ x);
      }

      return (new String(data)).intern();
   }

   private static char[] toCharBuffer(String string) {
      char[] charArray = string.toCharArray();
      if(charArray.length == 1) {
         charArray[0] = (char)(charArray[0] ^ 105);
      }

      return charArray;
   }

   static {
      separator = decode(toCharBuffer(""));
   }
}
