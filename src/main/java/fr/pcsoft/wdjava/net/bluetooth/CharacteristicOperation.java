/*
 * Starts one read or write of a GATT characteristic on the connection that the BLE manager holds
 * for this task's device. work looks up that device's BluetoothGatt and treats operation type 2 as
 * a write and any other value as a read. It checks the characteristic's property bits and then
 * asks the platform to start the transfer. Each refusal goes to fail with a message formatted from
 * the static strings table. work only starts the request, and the getters expose the operation
 * type and characteristic it was built with.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

final class CharacteristicOperation extends DeviceTask<byte[]> {
   /**
    * Built once at class load by decode. Index 0 is the failed write start, 1 not writable, 2 the
    * failed read start, 3 not readable and 4 no connection for the device.
    */
   private static final String[] strings = new String[]{
           decode(prepareChars("")),
           decode(prepareChars("")),
           decode(prepareChars("")),
           decode(prepareChars("")),
           decode(prepareChars("")),
   };
   final BluetoothLeManager manager;
   private BluetoothGattCharacteristic characteristic;
   private int operationType;
   
   @Override
   protected void work() {
      // Null when the manager's gatts map has no entry for this device, which leads to the last
      // else branch.
      final BluetoothGatt gatt = this.manager.gatts.get(this.device);
      if (null != gatt) {
         if (2 != this.operationType) {
            // A read needs the PROPERTY_READ bit. For example, properties 0x08 (write only) masked
            // with 0x02 gives 0, so the task fails without calling the stack.
            if (0 == (this.characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ)) {
               fail(new BluetoothException(MessageFormatter.format(strings[3], new String[0])));
            } else if (!gatt.readCharacteristic(this.characteristic)) {
               // readCharacteristic returns false when the platform cannot start the request.
               fail(new BluetoothException(MessageFormatter.format(strings[2], new String[0])));
            }
         } else if (0 == (this.characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) && 0 == (this.characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) {
            // This runs only when both PROPERTY_WRITE and PROPERTY_WRITE_NO_RESPONSE are clear, so
            // either write kind is accepted.
            fail(new BluetoothException(MessageFormatter.format(strings[1], new String[0])));
         } else if (!gatt.writeCharacteristic(this.characteristic)) {
            fail(new BluetoothException(MessageFormatter.format(strings[0], new String[0])));
         }
      } else {
         fail(new BluetoothException(MessageFormatter.format(strings[4], new String[0])));
      }
   }
   
   CharacteristicOperation(final BluetoothLeManager manager, final BluetoothDevice bluetoothDevice, final BluetoothGattCharacteristic characteristic, final int operationType) {
      super(manager, bluetoothDevice);
      this.manager = manager;
      this.characteristic = characteristic;
      this.operationType = operationType;
   }
   
   public final int getOperationType() {
      return this.operationType;
   }
   
   public BluetoothGattCharacteristic getCharacteristic() {
      return this.characteristic;
   }
   
   // Decodes an XOR-obfuscated string.
   private static String decode(char[] unencodedChars) {
      int len = unencodedChars.length;
      // Each char is XORed in place with one of five keys chosen by index mod 5, so index 7 uses
      // the case 2 key. The result is interned.
      for (int i = 0; len > i; ++i) {
         int i2;
         char ch = unencodedChars[i];
         switch (i % 5) {
            case 0:
               i2 = '=';
               break;
            case 1:
               i2 = 'R';
               break;
            case 2:
               i2 = 20;
               break;
            case 3:
               i2 = 'j';
               break;
            default:
               i2 = '3';
         }
         
         unencodedChars[i] = (char)(ch ^ i2);
      }
      return new String(unencodedChars).intern();
   }

   private static char[] prepareChars(String inputString) {
      char[] chars = inputString.toCharArray();
      // A one-char input gets an extra XOR here with the same value that decode uses in its
      // default case, before decode applies the index-0 key.
      if (chars.length == 1) {
         chars[0] ^= 0x33;
      }
      return chars;
   }
}
