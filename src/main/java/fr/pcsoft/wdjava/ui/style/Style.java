package fr.pcsoft.wdjava.ui.style;

import android.util.SparseArray;

import fr.pcsoft.wdjava.ui.color.ColorItem;
import fr.pcsoft.wdjava.ui.color.ColorValue;

/**
 * A style: properties by number (1 frame, 2 colour, 3 background colour, 4 font…) and a parent style from
 * which a property that is not set here is inherited.
 */
public class Style
{
	/** Colour meaning "the default colour of the element". */
	public static final ColorValue DEFAULT_COLOR = new ColorValue(ColorItem.NO_COLOR);

	private final SparseArray<Object> properties = new SparseArray<Object>();

	/**
	 * @return the style this one inherits from, or null
	 */
	public Style getParentStyle()
	{
		return null;
	}

	/**
	 * @return the property set on this style itself, or null
	 */
	public Object getProperty(int id)
	{
		return properties.get(id);
	}

	/**
	 * @param inherit true to look the property up in the parent styles when it is not set here
	 * @return the property's value, or null if it is set nowhere
	 */
	public Object getProperty(int id, boolean inherit)
	{
		Object value = getProperty(id);
		if(value == null && inherit)
		{
			Style parent = getParentStyle();
			if(parent != null)
				return parent.getProperty(id, true);
		}
		return value;
	}

	/**
	 * @return the property, inherited if not set here
	 */
	public Object getValue(int id)
	{
		return getProperty(id, true);
	}

	/**
	 * @return the property, inherited if not set here, or <code>defaultValue</code> if it is set nowhere
	 */
	public Object getValue(int id, Object defaultValue)
	{
		Object value = getValue(id);
		return value != null ? value : defaultValue;
	}

	public void setProperty(int id, Object value)
	{
		if(value == null)
			properties.remove(id);
		else
			properties.put(id, value);
	}

	public void release()
	{
		properties.clear();
	}
}
