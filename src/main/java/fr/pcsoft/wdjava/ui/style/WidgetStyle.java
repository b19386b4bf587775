package fr.pcsoft.wdjava.ui.style;

/**
 * Style of the widgets of a dashboard: its parts (1 frame, 2 colour, 3 background colour, 4 font) are read
 * and replaced one by one.
 */
public abstract class WidgetStyle extends Style
{
	/**
	 * @return the part <code>id</code> of the style, or null
	 */
	public Object getComponent(int id)
	{
		return getValue(id);
	}

	/**
	 * Replaces the part <code>id</code> of the style.
	 */
	public void update(int id, Object value)
	{
		setProperty(id, value);
	}
}
