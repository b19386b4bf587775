/*
 * Starts one read or write of a GATT descriptor for a device, like the characteristic operation
 * but with no property check. work fetches the device's BluetoothGatt from the manager's gatts
 * map. Type 2 calls writeDescriptor and any other type calls readDescriptor. A false return or a
 * missing connection is passed to fail with a message from the strings table.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

final class DescriptorOperation extends DeviceTask<byte[]> {
   /**
    * Decoded once at class load. Index 0 is the failed write start, 1 the missing connection and 2
    * the failed read start.
    */
   private static final String[] strings = new String[]{
           decode(prepareChars("")),
           decode(prepareChars("")),
           decode(prepareChars("")),
   };
   final BluetoothLeManager manager;
   private BluetoothGattDescriptor descriptor;
   private int operationType;
   
   @Override
   protected void work() {
      final BluetoothGatt gatt = this.manager.gatts.get(this.device);
      if (null != gatt) {
         // No property bits are checked here, so a descriptor that cannot be read or written is
         // reported only when the platform call returns false.
         if (2 != this.operationType) {
            if (!gatt.readDescriptor(this.descriptor)) {
               fail(new BluetoothException(MessageFormatter.format(strings[2], new String[0])));
            }
         } else if (!gatt.writeDescriptor(this.descriptor)) {
            fail(new BluetoothException(MessageFormatter.format(strings[0], new String[0])));
         }
      } else {
         fail(new BluetoothException(MessageFormatter.format(strings[1], new String[0])));
      }
   }
   
   DescriptorOperation(final BluetoothLeManager manager, final BluetoothDevice bluetoothDevice, final BluetoothGattDescriptor descriptor, final int operationType) {
      super(manager, bluetoothDevice);
      this.manager = manager;
      this.descriptor = descriptor;
      this.operationType = operationType;
   }
   
   public final int getOperationType() {
      return this.operationType;
   }
   
   public BluetoothGattDescriptor getDescriptor() {
      return this.descriptor;
   }
   
   // Decodes an XOR-obfuscated string.
   private static String decode(char[] unencodedChars) {
      int len = unencodedChars.length;
      // The key is chosen by index mod 5, so index 5 goes back to the case 0 key.
      for (int i = 0; len > i; ++i) {
         int xorKey;
         char ch = unencodedChars[i];
         switch (i % 5) {
            case 0:
               xorKey = 19;
               break;
            case 1:
               xorKey = ';';
               break;
            case 2:
               xorKey = '-';
               break;
            case 3:
               xorKey = '\u0057';
               break;
            default:
               xorKey = '\u007f';
         }
         unencodedChars[i] = (char)(ch ^ xorKey);
      }
      return new String(unencodedChars).intern();
   }
   
   private static char[] prepareChars(String inputString) {
      char[] chars = inputString.toCharArray();
      // A one-char input gets an extra XOR with the value decode uses at positions 4, 9 and so on.
      // Decode then applies the index-0 key.
      if (chars.length == 1) {
         chars[0] ^= 0x7f;
      }
      return chars;
   }
}
