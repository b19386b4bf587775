package fr.pcsoft.wdjava.net;

import android.net.wifi.WifiConfiguration;

import java.util.Comparator;

/**
 * Ordre de la liste des réseaux configurés : par identifiant de réseau.
 */
final class NetworkListComparator implements Comparator<WifiConfiguration>
{
	@Override
	public int compare(WifiConfiguration a, WifiConfiguration b)
	{
		return Integer.compare(a.networkId, b.networkId);
	}
}
