/*
 * Holds an error message plus a numeric code returned by getCode; only the (code, message)
 * constructor sets the code, so the other two leave it at 0.
 */
package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.error.BaseError;

public class CodedError extends BaseError
{

	private int code = 0;

	@Override
	public int getCode()
	{
		return code;
	}

	public CodedError(final int _code, final String _message)
	{
		super(_message);
		code = _code;
	}

	public CodedError(final String _message,final String messageAnalytics)
	{
		super(_message,messageAnalytics);
	}

	public CodedError(final String _message)
	{
		super(_message);
	}




}
