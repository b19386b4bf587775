package fr.pcsoft.wdjava.ui.champs.dashboard;

/**
 * Error raised when a dashboard configuration cannot be read (unknown widget name, bad field).
 */
public class WidgetException extends Exception
{
	private final Object source;

	public WidgetException(Object source, String message)
	{
		super(message);
		this.source = source;
	}

	/**
	 * @return the object whose configuration is wrong
	 */
	public final Object getSource()
	{
		return source;
	}
}
