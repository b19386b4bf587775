package fr.pcsoft.wdjava.ui.champs;

/**
 * A row operation of a table or a repeated zone that cannot be done (a row number out of the control, a move to
 * an invalid place); its message is the error the function raises.
 */
public class TableOperationException extends Exception
{
	public TableOperationException(String message)
	{
		super(message);
	}
}
