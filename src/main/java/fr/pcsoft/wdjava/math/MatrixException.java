package fr.pcsoft.wdjava.math;

/**
 * Erreur d'une fonction Mat* : message et code d'erreur (relu par MatErreur).
 */
public class MatrixException extends Exception
{
	private final int errorCode;

	public MatrixException(String message, int errorCode)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
