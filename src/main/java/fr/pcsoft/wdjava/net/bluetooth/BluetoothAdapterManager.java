package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WindowCallbacks;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

abstract class BluetoothAdapterManager extends WindowCallbacks {
   private static final String[] strings = new String[]{
           decode(prepareChars("")),
           decode(prepareChars("")),
           decode(prepareChars("")),
           decode(prepareChars("")),
           decode(prepareChars("")),
   };
   private BroadcastReceiver receiver;
   WDCallback callback;
   
   public final int getState2() throws BluetoothException {
      final BluetoothAdapter adapter = this.getEnabledAdapter(false);
      return this.mapState(adapter.getState());
   }
   
   protected BluetoothAdapter obtainAdapter() throws BluetoothException {
      BluetoothAdapter adapter = null;
      if (DeviceUtils.isVersionAtLeast(AndroidVersion.JELLY_BEAN_MR2)) {
         final BluetoothManager bluetoothManager = (BluetoothManager)WDApplicationManager.getInstance().getSystemService(strings[3]);
         if (null != bluetoothManager) {
            adapter = bluetoothManager.getAdapter();
         }
      }
      else {
         adapter = BluetoothAdapter.getDefaultAdapter();
      }
      if (null == adapter) {
         throw new BluetoothException(MessageFormatter.format(strings[2], new String[0]));
      }
      return adapter;
   }
   
   private final void unregisterReceiver2() {
      if (null != this.receiver) {
         WDApplicationManager.getInstance().unregisterReceiver(this.receiver);
         this.receiver = null;
      }
      this.callback = null;
   }
   
   public final int registerCallback(final WDMarker value) throws BluetoothException {
      final BluetoothAdapter adapter = this.getEnabledAdapter(false);
      final int state = adapter.getState();
      if (0 == value.toString().length()) {
         this.unregisterReceiver2();
      } else {
         this.callback = WDCallback.resolveCallbackSimple(value, -1);
         if (null == this.receiver) {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapterManager.strings[1]);
            this.receiver = new BluetoothStateReceiver(this);
            WDApplicationManager.getInstance().registerReceiver(this.receiver, intentFilter, false);
         }
      }
      return state;
   }
   
   static int convertState(final BluetoothAdapterManager manager, final int state) {
      return manager.mapState(state);
   }
   
   public final int setEnabled(final boolean enable) throws BluetoothException {
      final BluetoothAdapter adapter = this.getEnabledAdapter(false);
      final int state = adapter.getState();
      if (enable && state != BluetoothAdapter.STATE_ON && state != BluetoothAdapter.STATE_TURNING_ON) {
         adapter.enable();
      }
      else if (!enable && state != BluetoothAdapter.STATE_OFF && state != BluetoothAdapter.STATE_TURNING_OFF) {
         adapter.disable();
      }
      return this.mapState(adapter.getState());
   }
   
   @Override
   public void onStart() {
      try {
         this.unregisterReceiver2();
      }
      catch (Exception ex) {
         AssertionReporter.logWithCause(BluetoothAdapterManager.strings[0], ex);
      }
   }
   
   protected final BluetoothAdapter getEnabledAdapter(final boolean requireEnabled) throws BluetoothException {
      final BluetoothAdapter adapter = this.obtainAdapter();
      if (requireEnabled && !adapter.isEnabled()) {
         throw new BluetoothException(MessageFormatter.format(BluetoothAdapterManager.strings[4], new String[0]));
      }
      return adapter;
   }
   
   protected BluetoothAdapterManager() {
      this.receiver = null;
      this.callback = null;
      WDApplicationManager.getInstance().addListener(this);
   }
   
   // Maps BluetoothAdapter.STATE_* values to the library's own state codes.
   private int mapState(final int state) {
      switch (state) {
         case BluetoothAdapter.STATE_ON: {
            return 1;
         }
         case BluetoothAdapter.STATE_OFF: {
            return 4;
         }
         case BluetoothAdapter.STATE_TURNING_OFF: {
            return 3;
         }
         case BluetoothAdapter.STATE_TURNING_ON: {
            return 2;
         }
         default: {
            return -1;
         }
      }
   }
   
   // Decodes an XOR-obfuscated string.
   private static String decode(char[] inputChars) {
      int len = inputChars.length;
      for (int i = 0; len > i; ++i) {
         int xorKey;
         char ch = inputChars[i];
         switch (i % 5) {
            case 0:
               xorKey = '\u000f';
               break;
            case 1:
               xorKey = '\\';
               break;
            case 2:
               xorKey = 'X';
               break;
            case 3:
               xorKey = ':';
               break;
            default:
               xorKey = '<';
         }
         inputChars[i] = (char)(ch ^ xorKey);
      }
      return new String(inputChars).intern();
   }
   
   private static char[] prepareChars(String inputString) {
      char[] chars = inputString.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x3c;
      }
      return chars;
   }
}
