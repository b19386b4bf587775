package fr.pcsoft.wdjava.net;

import fr.pcsoft.wdjava.core.application.WindowCallbacks;

/**
 * Ecoute de l'application pour le WiFi : au (re)démarrage, les récepteurs de scan et d'état sont désinscrits et les
 * réseaux forcés rendus.
 */
final class WifiAppListener extends WindowCallbacks
{
	@Override
	public void onStart()
	{
		WifiConfigManager.release();
	}
}
