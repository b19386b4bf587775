/*
 * Runnable that calls stopScan on its BluetoothLeManager when run.
 */
package fr.pcsoft.wdjava.net.bluetooth;

class RunnableDelegate implements Runnable {
    final BluetoothLeManager manager;

    RunnableDelegate(BluetoothLeManager bluetoothLeManager) {
        this.manager = bluetoothLeManager;
    }

    @Override
    public void run() {
        this.manager.stopScan();
    }
}
