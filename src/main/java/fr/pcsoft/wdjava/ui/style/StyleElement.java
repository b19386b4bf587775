package fr.pcsoft.wdjava.ui.style;

import android.util.SparseArray;

/**
 * A node of a style hierarchy: attributes by number (colour, font…), and a parent from which an attribute
 * that is not set here is inherited.
 */
public class StyleElement
{
	private final StyleElement parent;
	private final SparseArray<Object> attributes = new SparseArray<Object>();

	public StyleElement(StyleElement parent)
	{
		this.parent = parent;
	}

	public StyleElement getParent()
	{
		return parent;
	}

	/**
	 * @param inherit true to look the attribute up in the parents when it is not set here
	 * @return the attribute's value, or null if it is set nowhere
	 */
	public Object getAttribute(int id, boolean inherit)
	{
		Object value = attributes.get(id);
		if(value == null && inherit && parent != null)
			return parent.getAttribute(id, true);
		return value;
	}

	public void setAttribute(int id, Object value)
	{
		if(value == null)
			attributes.remove(id);
		else
			attributes.put(id, value);
	}

	public void release()
	{
		attributes.clear();
	}
}
