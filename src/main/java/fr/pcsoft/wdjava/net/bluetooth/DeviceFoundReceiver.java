/*
 * Broadcast receiver registered by DiscoveryTask; for each broadcast whose action equals
 * receiverKeys[1] it reads the device from the extra named receiverKeys[0] and adds it to the
 * manager's device list, filtered by bond state.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceFoundReceiver extends BroadcastReceiver {
	private final static String[] receiverKeys = new String[] {decrypt(seed("")),decrypt(seed(""))};

	private static String decrypt(char[] byteKey) {
		for (int i = 0, l = byteKey.length; l > i; i++) {
			switch (i % 5) {
			case 0:
				byteKey[i] ^= 127;
				break;
			case 1:
				byteKey[i] ^= 13;
				break;
			case 2:
				byteKey[i] ^= 17;
				break;
			case 3:
				byteKey[i] ^= 125;
				break;
			default:
				byteKey[i] ^= 64;
			}
		}
		return new String(byteKey).intern();
	}

	private static char[] seed(String word) {
		char[] result = word.toCharArray();
		if (result.length == 1) {
			result[0] ^= 64;
		}
		return result;
	}
	
	final DiscoveryTask				task;

	DeviceFoundReceiver(DiscoveryTask task) {
		super();
		
		this.task = task;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if( receiverKeys[1].equals( action ) ) {
			BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra(receiverKeys[0]);
			// Bit 0x40 of the task's states keeps bonded devices: with states 0x41 every device is
			// added, with 0x01 a bonded device is skipped and only unbonded ones are added.
			if( ((task.states & 0x40)==0x40) || device.getBondState()!= BluetoothDevice.BOND_BONDED ) {
				task.manager.devices.add(device);
			}
		}
	}
}
