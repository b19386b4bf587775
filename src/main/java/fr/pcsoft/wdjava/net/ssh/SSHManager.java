package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Fonctions SSH sur une session : chacune est une fonction du module natif (415 à 419) appelée par
 * {@link SshSessionJni}.
 */
public final class SSHManager
{
	private SSHManager()
	{
	}

	/**
	 * Ouvre le shell de la session.
	 * @return vrai si le shell est ouvert
	 */
	public static boolean connectShell(WDSSHSession session) throws WDJNIException
	{
		return SshSessionJni.isOpen(session);
	}

	/**
	 * Ferme le shell de la session.
	 */
	public static void disconnectShell(WDSSHSession session) throws WDJNIException
	{
		SshSessionJni.close(session);
	}

	/**
	 * Écrit dans le shell de la session.
	 */
	public static boolean write(WDSSHSession session, byte[] donnees) throws WDJNIException
	{
		return SshSessionJni.write(session, donnees);
	}

	/**
	 * Lit au plus la taille donnée (tout ce qui est disponible si 0) dans le shell de la session, en attendant au
	 * plus le délai donné (ms).
	 */
	public static byte[] read(WDSSHSession session, int delai, int taille) throws WDJNIException
	{
		return SshSessionJni.read(session, taille, delai);
	}

	/**
	 * Exécute une commande sur le serveur, avec en entrée les données données (null : aucune).
	 * @return le code de retour, la sortie et la sortie d'erreur de la commande
	 */
	public static WDObjet[] executeCommand(WDSSHSession session, String commande, byte[] entree) throws WDJNIException
	{
		return SshSessionJni.execute(session, commande, entree);
	}
}
