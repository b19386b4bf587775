package fr.pcsoft.wdjava.ui.utils;

import android.view.View;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

/**
 * Asks for the redraw of the current window while WLanguage code runs, so the changes made so far show.
 * The runtime turns the refresh off ({@link #enabled}) while it runs code whose changes must show together.
 */
public final class ScreenRefresher
{
	/** False while the refresh requests must be ignored. */
	public static boolean enabled = true;

	private ScreenRefresher()
	{
	}

	public static void refresh()
	{
		refresh(0);
	}

	/**
	 * Asks for the redraw of the current window; a negative delay also waits that many hundredths of a second
	 * when the code does not run on the UI thread.
	 */
	public static void refresh(int delai)
	{
		if(!enabled)
			return;
		WindowControl fenetre = WDAppelContexte.getContexte().getFenetreEnCours();
		if(fenetre instanceof Champ)
		{
			View vue = ((Champ) fenetre).getCompConteneur();
			if(vue != null)
				vue.getRootView().postInvalidate();
		}
		if(delai < 0 && !MainThread.isMainThread())
		{
			try
			{
				Thread.sleep(-delai * 10L);
			}
			catch(InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
	}
}
