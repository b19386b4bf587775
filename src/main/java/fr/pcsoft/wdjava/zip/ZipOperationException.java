package fr.pcsoft.wdjava.zip;

/**
 * Erreur d'une fonction Zip* : message, détail (fichier ou cause) et code d'erreur renvoyé à l'appelant.
 */
public class ZipOperationException extends Exception
{
	private final int errorCode;
	private final String detailText;

	public ZipOperationException(int errorCode, String detailText)
	{
		super(ZipManager.getErrorMessage(errorCode));
		this.errorCode = errorCode;
		this.detailText = detailText != null ? detailText : "";
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public String getDetailText()
	{
		return detailText;
	}
}
