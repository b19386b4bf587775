package fr.pcsoft.wdjava.ui.popup;

/**
 * The choice made in a popup: the value chosen.
 */
public class ValueChangeEvent
{
	private final String value;

	public ValueChangeEvent(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}
}
