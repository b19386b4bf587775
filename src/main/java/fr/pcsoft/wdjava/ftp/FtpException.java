package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Exception spécifique aux erreurs FTP.
 *
 * Cette exception hérite de {@link WDException}
 * et redéfinit les méthodes d'informations d'erreur.
 */
public class FtpException
		extends WDException
{
public FtpException(String msg)
{
	super (msg);
}

@Override
public int getErrorCode ()
{
	return -1;
}

@Override
public int getErrorType ()
{
	return -1;
}
}
