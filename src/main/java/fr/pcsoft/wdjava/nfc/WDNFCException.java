package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Exception levée par les traitements NFC.
 */
public class WDNFCException extends WDException
{
	static public final int ERR_INFORMATION = -5;
	static public final int ERR_PARAMETRE = -4;
	static public final int ERR_REGULIERE = -2;
	static public final int ERR_TAG_ABSENT = -8;
	static public final int ERR_AUCUN_LECTEUR = -7;
	static public final int ERR_LECTEURS_DESACTIVES = -9;
	static public final int ERR_ECRITURE = -6;
	static public final int ERR_TAG_NON_CONNECTE = -3;
	static public final int ERR_INTERNE = -1;

	private int    code = ERR_INTERNE;

	/**
	 * Constructeur recevant le message d'erreur
	 * 
	 * @param p_erreur
	 */
	public WDNFCException( String p_erreur )
	{
		super( p_erreur );
	}

	/**
	 * Constructeur d'une exception de type WDNFCException
	 * 
	 * @param p_erreur
	 *           String idMessage code formaté du message d'erreur
	 * @param p_param
	 *           String paramètre du message
	 */
	public WDNFCException( String p_erreur, String p_param )
	{
		super( p_erreur, p_param );
	}

	/**
	 * Constructeur d'une exception de type WDNFCException
	 * 
	 * @param p_erreur
	 *           String idMessage
	 * @param p_code
	 *           le code de l'erreur
	 */
	public WDNFCException( String p_erreur, int p_code )
	{
		super( p_erreur );
		code = p_code;
	}

	/**
	 * Constructeur d'une exception de type WDNFCException
	 * 
	 * @param p_erreur
	 * @param p_param
	 * @param p_code
	 */
	public WDNFCException( String p_erreur, String p_param, int p_code )
	{
		super( p_erreur, p_param );
		code = p_code;
	}

	@Override
	public final int getCode()
	{
		return code;
	}
}
