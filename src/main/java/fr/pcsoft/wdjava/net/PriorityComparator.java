package fr.pcsoft.wdjava.net;

import android.net.wifi.WifiConfiguration;

import java.util.Comparator;

/**
 * Ordre des réseaux configurés par priorité croissante (la renumérotation des priorités garde cet ordre).
 */
final class PriorityComparator implements Comparator<WifiConfiguration>
{
	@Override
	public int compare(WifiConfiguration a, WifiConfiguration b)
	{
		return Integer.compare(a.priority, b.priority);
	}
}
