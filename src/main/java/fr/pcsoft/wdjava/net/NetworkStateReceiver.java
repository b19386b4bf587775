/*
 * Handles a network-change broadcast: it reduces it to one numeric state and passes that as a
 * single WDEntier4 argument to the callback given at construction. The connection flag comes from
 * the NetworkInfo extra. When connected, the network type is read from NetworkInfo on SDK versions
 * up to Jelly Bean MR1, and from an int extra on later ones. The type is then mapped to state 1, 2
 * or 4; a disconnected network gives 3.
 */
package fr.pcsoft.wdjava.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;

final class NetworkStateReceiver extends BroadcastReceiver {
   private static final String[] messages;

   NetworkStateReceiver(WDCallback callback) {
      this.callback = callback;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      NetworkInfo info = (NetworkInfo)intent.getParcelableExtra(messages[2]);
      boolean connected = info.isConnected();
      // Stays 0 when not connected, but it is only read when connected.
      int networkType = 0;
      if(connected) {
         if(DeviceUtils.getSdkVersion() <= AndroidVersion.JELLY_BEAN_MR1.getNumero()) {
            networkType = info.getType();
         } else {
            networkType = intent.getIntExtra(messages[1], 0);
         }
      }

      // Uses ConnectivityManager type numbers. Mobile and types 2 to 5 give 2, Wi-Fi (1) and WiMAX
      // (6) give 1, Ethernet (9) gives 4. The default of 3 covers the disconnected case.
      int networkState = 3;
      if(connected) {
         switch(networkType) {
         case 0:
         case 2:
         case 3:
         case 4:
         case 5:
            networkState = 2;
            break;
         case 1:
         case 6:
            networkState = 1;
            break;
         case 9:
            networkState = 4;
            break;
         default:
            // The callback below still runs if this returns; the state then stays 3 even though
            // the device is connected.
            AssertionReporter.fail(messages[0]);
         }
      }

      this.callback.execute(new WDObjet[]{new WDEntier4(networkState)});
   }

   // Decodes an obfuscated string constant.
   private static String decode(char[] data) {
      int size = data.length;

      for(int i = 0; size > i; ++i) {
         char c = data[i];
         char x = 55;
         switch(i % 5) {
         case 0:
            x = 114;
            break;
         case 1:
            x = 121;
            break;
         case 2:
            x = 3;
            break;
         case 3:
            x = 91;
         }

         data[i] = (char)(c ^ x);
      }

      return (new String(data)).intern();
   }

   private static char[] toCharBuffer(String string) {
      char[] charArray = string.toCharArray();
      if(charArray.length == 1) {
         charArray[0] = (char)(charArray[0] ^ 55);
      }

      return charArray;
   }

   static {
      messages = new String[]{decode(toCharBuffer("")), decode(toCharBuffer("")), decode(toCharBuffer(""))};
   }

   /**
    * Set once by the constructor and invoked once per received broadcast.
    */
   final WDCallback callback;
}
