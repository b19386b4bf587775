/*
 * Background task tied to one Bluetooth device that adds itself to the manager's shared operations
 * collection during setup and removes itself in markFinished, locking that collection both times.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

abstract class DeviceTask<T> extends BackgroundTask<T> {
	final static int MODE_ONE = 1;
	final static int MODE_TWO = 2;
	final BluetoothLeManager manager;
	protected BluetoothDevice device;

	@Override
	protected void markFinished() {
		super.markFinished();
		// The lock is needed because every DeviceTask of the same manager adds and removes itself
		// in this one collection.
		synchronized(this.manager.operations) {
			this.manager.operations.remove(this);
		}
	}

	@Override
	protected void setup() {
		super.setup();
		synchronized(this.manager.operations) {
			this.manager.operations.add(this);
		}
	}

	DeviceTask(BluetoothLeManager bluetoothLeManager, BluetoothDevice bluetoothDevice) {
		this.manager = bluetoothLeManager;
		this.device = bluetoothDevice;
	}

	public BluetoothDevice getDevice() {
		return this.device;
	}
}
