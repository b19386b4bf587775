package fr.pcsoft.wdjava.ui.image.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

/**
 * Loads the drawables of the application's resources.
 */
public class DrawableLoader
{
	/**
	 * @return the drawable of the resource, null if it can't be loaded
	 */
	public static Drawable loadFromResource(int idRessource)
	{
		final Context contexte = ActivityManager2.getCurrentContext();
		if(contexte == null || idRessource == 0)
			return null;
		try
		{
			return contexte.getResources().getDrawable(idRessource, contexte.getTheme());
		}
		catch(RuntimeException e)
		{
			return null;
		}
	}
}
