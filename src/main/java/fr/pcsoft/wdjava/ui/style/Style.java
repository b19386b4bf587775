package fr.pcsoft.wdjava.ui.style;

import android.util.SparseArray;

import fr.pcsoft.wdjava.ui.color.ColorItem;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.StaticFont;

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

	/**
	 * @param flag a style of font (FontDescriptor.BOLD, ITALIC, UNDERLINE, STRIKE_THROUGH)
	 * @return true if the font of the style (4, inherited) has it
	 */
	public boolean isFontStyle(int flag)
	{
		Object police = getProperty(4, true);
		return police instanceof FontDescriptor && (((FontDescriptor) police).getStyle() & flag) != 0;
	}

	/**
	 * Gives this style the font it inherits with the style of font <code>flag</code> set or removed.
	 * @return true if the font changed
	 */
	public boolean setFontStyle(int flag, boolean active)
	{
		Object police = getProperty(4, true);
		if(!(police instanceof StaticFont) || isFontStyle(flag) == active)
			return false;
		int style = ((StaticFont) police).getStyle();
		setProperty(4, ((StaticFont) police).deriveWithStyle(active ? style | flag : style & ~flag));
		return true;
	}

	public void release()
	{
		properties.clear();
	}
}
