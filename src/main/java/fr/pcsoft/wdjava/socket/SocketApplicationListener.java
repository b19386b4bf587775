package fr.pcsoft.wdjava.socket;

import fr.pcsoft.wdjava.core.application.WindowCallbacks;

/**
 * Ecoute de l'application pour les sockets : à la libération des ressources de l'application, toutes les
 * connexions sont fermées.
 */
final class SocketApplicationListener extends WindowCallbacks
{
	@Override
	public void onStart()
	{
		SocketManager.closeAll();
	}
}
