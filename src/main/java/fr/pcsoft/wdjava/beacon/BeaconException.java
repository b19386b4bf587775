/*
 * WDException for beacon errors that can carry a numeric code; getErrorCode returns the code given
 * to the (int, String) constructor and 0 after either other constructor.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.erreur.WDException;

public class BeaconException extends WDException
{
	private int errorCode = 0;
	
	public BeaconException(String message, String detail)
	{
		super(message, detail);
	}
	
	public BeaconException(String message)
	{
		super(message);
	}
	
	public BeaconException(int code, String message)
	{
		super(message);
		errorCode = code;
	}
	
	@Override
	public int getErrorCode()
	{
		return errorCode;
	}
}
