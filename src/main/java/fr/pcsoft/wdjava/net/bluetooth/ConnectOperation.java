package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;

/**
 * Connexion à un appareil Bluetooth LE : la tâche s'achève quand les services de l'appareil sont découverts (voir
 * {@link GattCallback}), ou échoue à la déconnexion.
 */
final class ConnectOperation extends DeviceTask<Boolean>
{
	ConnectOperation(BluetoothLeManager manager, BluetoothDevice device)
	{
		super(manager, device);
	}

	@Override
	protected void work()
	{
		device.connectGatt(WDApplicationManager.getInstance().getContext(), false, manager.gattHelper);
	}
}
