/*
 * Turns GATT events from Bluetooth LE devices into the completion of the manager's pending
 * DeviceTask operations and into calls to the WLangage procedures registered on the manager. A
 * device counts as connected only after its services are discovered. A successful connection
 * stores its BluetoothGatt in manager.gatts and starts discovery, and onServicesDiscovered then
 * completes the ConnectOperation. A disconnection or error removes and closes the gatt and fails
 * every pending operation for that device. Reads and writes are matched to pending operations by
 * device, kind and UUID.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.util.ArrayList;
import java.util.List;

/**
 * Reçoit les événements GATT des appareils Bluetooth LE : connexion (l'appareil est connecté quand ses services
 * sont découverts), déconnexion, fins de lecture et d'écriture des caractéristiques et descripteurs, changements de
 * valeur suivis. Il achève les opérations en cours du gestionnaire et appelle les procédures WLangage.
 */
class GattCallback extends BluetoothGattCallback
{
	/**
	 * State values passed to the state procedure by notifierEtat.
	 */
	private static final int ETAT_CONNECTE = 1;
	private static final int ETAT_DECONNECTE = 2;

	final BluetoothLeManager manager;

	GattCallback(BluetoothLeManager manager)
	{
		this.manager = manager;
	}

	/** Opérations en cours sur l'appareil, de la classe donnée. */
	private <T extends DeviceTask<?>> List<T> operations(BluetoothDevice device, Class<T> classe)
	{
		// Copies the matching operations under the lock on manager.operations, so callers can post
		// results or fail them after the lock is released. Finished operations and operations for
		// other devices are skipped.
		List<T> resultat = new ArrayList<T>();
		synchronized (manager.operations)
		{
			for (DeviceTask<?> operation : manager.operations)
			{
				if (classe.isInstance(operation) && !operation.isFinished() && operation.getDevice().equals(device))
				{
					resultat.add(classe.cast(operation));
				}
			}
		}
		return resultat;
	}

	private void notifierEtat(BluetoothDevice device, int etat)
	{
		if (manager.stateCallback != null)
		{
			manager.stateCallback.execute(2, new WDObjet[] { new WDBTLEPeripherique(device), new WDEntier4(etat) });
		}
	}

	private void terminerConnexion(BluetoothDevice device, boolean connecte)
	{
		if (manager.connectCallbacks != null)
		{
			WDCallback callback;
			synchronized (manager.connectCallbacks)
			{
				// The callback is looked up under the lock but run outside it.
				callback = manager.connectCallbacks.get(device);
			}
			if (callback != null)
			{
				callback.execute(2, new WDObjet[] { new WDBTLEPeripherique(device), new WDBooleen(connecte) });
			}
		}
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
	{
		BluetoothDevice device = gatt.getDevice();
		if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED)
		{
			manager.gatts.put(device, gatt);
			// If discovery cannot even start, it is handled like a failed discovery, which fails
			// the connect operation and closes the connection.
			if (!gatt.discoverServices())
			{
				onServicesDiscovered(gatt, BluetoothGatt.GATT_FAILURE);
			}
		}
		else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS)
		{
			manager.gatts.remove(device);
			gatt.close();
			// DeviceTask.class matches every pending operation of the device, whether connect,
			// characteristic or descriptor, so none is left waiting after a disconnection.
			for (DeviceTask<?> operation : operations(device, DeviceTask.class))
			{
				operation.fail(new BluetoothException(manager.getMessageEtat(status)));
			}
			terminerConnexion(device, false);
			notifierEtat(device, ETAT_DECONNECTE);
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status)
	{
		BluetoothDevice device = gatt.getDevice();
		for (ConnectOperation operation : operations(device, ConnectOperation.class))
		{
			if (status == BluetoothGatt.GATT_SUCCESS)
			{
				operation.postResult(Boolean.TRUE);
			}
			else
			{
				operation.fail(new BluetoothException(manager.getMessageEtat(status)));
			}
		}
		// On a failed discovery the connection is dropped and closed here. The connect procedure
		// then gets false and the state procedure gets the disconnected state.
		if (status != BluetoothGatt.GATT_SUCCESS)
		{
			manager.gatts.remove(device);
			gatt.disconnect();
			gatt.close();
		}
		terminerConnexion(device, status == BluetoothGatt.GATT_SUCCESS);
		notifierEtat(device, status == BluetoothGatt.GATT_SUCCESS ? ETAT_CONNECTE : ETAT_DECONNECTE);
	}

	private void terminerCaracteristique(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status, int type)
	{
		for (CharacteristicOperation operation : operations(gatt.getDevice(), CharacteristicOperation.class))
		{
			// Only an operation of the same kind (1 read, 2 write) on the same characteristic UUID
			// is completed. If several match, each gets the same value or error.
			if (operation.getOperationType() == type && operation.getCharacteristic().getUuid().equals(characteristic.getUuid()))
			{
				if (status == BluetoothGatt.GATT_SUCCESS)
				{
					operation.postResult(characteristic.getValue());
				}
				else
				{
					operation.fail(new BluetoothException(manager.getMessageEtat(status)));
				}
			}
		}
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
	{
		terminerCaracteristique(gatt, characteristic, status, 1);
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
	{
		terminerCaracteristique(gatt, characteristic, status, 2);
	}

	private void terminerDescripteur(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, int type)
	{
		for (DescriptorOperation operation : operations(gatt.getDevice(), DescriptorOperation.class))
		{
			// Descriptors are matched by the same rule, using the descriptor UUID.
			if (operation.getOperationType() == type && operation.getDescriptor().getUuid().equals(descriptor.getUuid()))
			{
				if (status == BluetoothGatt.GATT_SUCCESS)
				{
					operation.postResult(descriptor.getValue());
				}
				else
				{
					operation.fail(new BluetoothException(manager.getMessageEtat(status)));
				}
			}
		}
	}

	@Override
	public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
	{
		terminerDescripteur(gatt, descriptor, status, 1);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
	{
		terminerDescripteur(gatt, descriptor, status, 2);
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
	{
		if (manager.notifyCallbacks != null)
		{
			// Notification procedures are keyed by the device address string followed directly by
			// the UUID's string form, with no separator. A change with no registered procedure is
			// dropped.
			WDCallback callback = manager.notifyCallbacks.get(gatt.getDevice().getAddress() + characteristic.getUuid());
			if (callback != null)
			{
				callback.execute(2, new WDObjet[] { new WDBTLECaracteristique(gatt.getDevice(), characteristic), new WDBuffer(characteristic.getValue()) });
			}
		}
	}
}
