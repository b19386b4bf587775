package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.application.WindowCallbacks;

/**
 * Ecoute de l'application pour FTP : à la libération des ressources de l'application, toutes les sessions FTP
 * sont déconnectées.
 */
final class FtpCleanupListener extends WindowCallbacks
{
	@Override
	public void onStart()
	{
		FtpManager.closeAll();
	}
}
