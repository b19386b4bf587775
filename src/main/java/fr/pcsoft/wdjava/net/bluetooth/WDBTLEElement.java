package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Base des types Bluetooth LE du WLangage (appareil, service, caractéristique, descripteur) : l'appareil auquel
 * l'élément appartient, sa propriété UUID et la comparaison des UUID tels que le code les donne (complets ou abrégés sur 16 ou
 * 32 bits).
 */
public abstract class WDBTLEElement extends WDObjetPOO implements BluetoothNode
{
	/** Fin de l'UUID de base Bluetooth, complétant les UUID abrégés. */
	private static final String FIN_UUID_BASE = "-0000-1000-8000-00805f9b34fb";

	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_UUID };

	BluetoothDevice device;

	WDBTLEElement(BluetoothDevice device)
	{
		this.device = device;
	}

	@Override
	public final BluetoothDevice getDevice()
	{
		return device;
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	/**
	 * @return l'UUID de l'élément (vide s'il n'en désigne aucun), null pour l'appareil, qui n'a pas la propriété UUID
	 */
	String uuid()
	{
		return null;
	}

	@Override
	public EWDPropriete[] getProprietes()
	{
		return PROPRIETES;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		String uuid = propriete == EWDPropriete.PROP_UUID ? uuid() : null;
		return uuid != null ? new WDChaine(uuid) : super.getProp(propriete);
	}

	/**
	 * @return vrai si l'UUID donné par le code (vide : tous) désigne l'UUID de l'élément
	 */
	static boolean correspond(String uuidCherche, UUID uuid)
	{
		if (uuidCherche == null || uuidCherche.trim().length() == 0)
		{
			return true;
		}
		String cherche = uuidCherche.trim().toLowerCase();
		if (cherche.length() == 4)
		{
			cherche = "0000" + cherche + FIN_UUID_BASE;
		}
		else if (cherche.length() == 8)
		{
			cherche = cherche + FIN_UUID_BASE;
		}
		return cherche.equals(uuid.toString().toLowerCase());
	}

	/**
	 * @return les éléments de <code>sources</code> dont l'UUID correspond, enveloppés par <code>fabrique</code>
	 */
	static <S, T> List<T> filtrer(List<S> sources, String uuidCherche, java.util.function.Function<S, UUID> uuid, java.util.function.Function<S, T> fabrique)
	{
		List<T> resultat = new LinkedList<T>();
		if (sources != null)
		{
			for (S source : sources)
			{
				if (correspond(uuidCherche, uuid.apply(source)))
				{
					resultat.add(fabrique.apply(source));
				}
			}
		}
		return resultat;
	}
}
