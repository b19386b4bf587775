package fr.pcsoft.wdjava.ftp;

/**
 * Réponse inattendue du serveur FTP à une commande.
 */
public class FtpProtocolException extends Exception
{
	public FtpProtocolException(String reponse)
	{
		super(reponse);
	}
}
