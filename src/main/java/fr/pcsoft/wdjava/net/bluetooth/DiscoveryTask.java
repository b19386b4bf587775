/*
 * Background task that starts a classic Bluetooth device discovery: work stops any running
 * discovery, installs a new DeviceFoundReceiver as the manager's discoveryReceiver, registers it
 * for one broadcast action, then starts discovery on the adapter. The receiver reads this task's
 * states to decide whether bonded devices are kept.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

class DiscoveryTask extends BackgroundTask {
	/**
	 * Flag bits; bit 0x40 makes DeviceFoundReceiver keep bonded devices.
	 */
	final int					states;
	final BluetoothManager2		manager;
	final BluetoothAdapter		adapter;

	private final static String filterAction = decode(prepareChars(""));

	private static String decode(char[] bArr) {
		int i = 0;
		for (int length = bArr.length; length > i; i++) {
			switch (i % 5) {
				case 1:
				bArr[i] = (char) (bArr[i] ^ 'G');
				break;
				case 2:
				bArr[i] = (char) (bArr[i] ^ '3');
				break;
				case 3:
				bArr[i] = (char) (bArr[i] ^ '}');
				break;
				case 4:
				bArr[i] = (char) (bArr[i] ^ '|');
				break;
				default:
				bArr[i] = (char) (bArr[i] ^ '~');
			}
		}
		return new String(bArr).intern();
	}

	private static char[] prepareChars(String word) {
		char[] result = word.toCharArray();
		if (result.length == 1) {
			result[0] ^= 124;
		}
		return result;
	}

	@Override
	protected void work() {
		this.manager.stopDiscovery();
		this.manager.discoveryReceiver = new DeviceFoundReceiver(this);
		WDApplicationManager.getInstance().registerReceiver(manager.discoveryReceiver, new IntentFilter(filterAction),true);
		// Started only after the receiver is registered, so no found-device broadcast arrives
		// before something is listening.
		this.adapter.startDiscovery();
	}

	DiscoveryTask(BluetoothManager2 bluetoothManager2, int i, BluetoothAdapter adapter) {
		super();
		this.manager = bluetoothManager2;
		this.states = i;
		this.adapter = adapter;
	}
}
