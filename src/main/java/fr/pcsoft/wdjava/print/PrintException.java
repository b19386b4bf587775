/*
 * Print-layer exception that passes either one message or an error label plus description straight
 * to the WDException constructors.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.core.erreur.WDException;

public class PrintException extends WDException
{
	public PrintException( String message )
	{
		super( message );
	}

	public PrintException()
	{
		super( "" );
	}

	public PrintException( String libelleErreur, String description )
	{
		super( libelleErreur, description );
	}
}
