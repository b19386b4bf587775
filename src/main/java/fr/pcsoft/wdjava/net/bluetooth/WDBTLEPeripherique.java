package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.Collections;
import java.util.List;

/**
 * Appareil Bluetooth LE (type btlePériphérique) : trouvé par la recherche, il donne accès aux services découverts
 * une fois connecté.
 */
@WDTypeAlias(name = "btlePériphérique")
public class WDBTLEPeripherique extends WDBTLEElement
{
	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_NOM, EWDPropriete.PROP_ADRESSE };

	public WDBTLEPeripherique()
	{
		this(null);
	}

	public WDBTLEPeripherique(BluetoothDevice device)
	{
		super(device);
	}

	@Override
	public EWDPropriete[] getProprietes()
	{
		return PROPRIETES;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_NOM:
				return new WDChaine(device != null && device.getName() != null ? device.getName() : "");
			case PROP_ADRESSE:
				return new WDChaine(device != null ? device.getAddress() : "");
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDBTLEPeripherique p = valeur.checkType(WDBTLEPeripherique.class);
		if (p != null)
		{
			device = p.device;
		}
		else
		{
			super.setValeur(valeur);
		}
	}

	/**
	 * @return les services découverts sur l'appareil connecté (aucun s'il n'est pas connecté)
	 */
	final List<BluetoothGattService> getServices()
	{
		BluetoothGatt gatt = device != null ? BluetoothLeManager.getInstance().getGatt(device) : null;
		return gatt != null ? gatt.getServices() : Collections.<BluetoothGattService>emptyList();
	}

	/**
	 * @param uuid UUID des services (vide : tous)
	 * @param max nombre maximum de services (négatif : tous)
	 */
	public final List<WDBTLEService> getServices(String uuid, int max)
	{
		List<WDBTLEService> services = filtrer(getServices(), uuid, BluetoothGattService::getUuid, s -> new WDBTLEService(device, s));
		return max >= 0 && services.size() > max ? services.subList(0, max) : services;
	}

	/** Mêmes services, sous le nom qu'utilise la collection des services. */
	final List<WDBTLEService> findServices(String uuid, int max)
	{
		return getServices(uuid, max);
	}

	/**
	 * @return le premier service de l'UUID
	 * @throws BluetoothException si l'appareil n'a pas ce service
	 */
	public final WDBTLEService getService(String uuid) throws BluetoothException
	{
		List<WDBTLEService> services = getServices(uuid, 1);
		if (services.isEmpty())
		{
			throw new BluetoothException(uuid);
		}
		return services.get(0);
	}
}
