package fr.pcsoft.wdjava.ui.popup;

import android.graphics.drawable.Drawable;

/**
 * Elément d'une {@link ActionPopup} : un identifiant, un libellé et une icône facultative.
 */
public class ActionItem
{
	private final int id;
	private final String title;
	private final Drawable icon;

	public ActionItem(int id, String title, Drawable icon)
	{
		this.id = id;
		this.title = title;
		this.icon = icon;
	}

	public final int getId()
	{
		return id;
	}

	final String getTitle()
	{
		return title;
	}

	final Drawable getIcon()
	{
		return icon;
	}
}
