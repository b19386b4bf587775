package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.OpenMode;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.dialogue.MessageBoxManager;

/**
 * WLanguage window functions: OuvreFille, Ferme, TitreSuivant.
 */
public class WDAPIFenetre
{
	/**
	 * OuvreFille: opens <code>fenetre</code> as a child of the current window; when it closes, the current
	 * window runs its "closing of a child window" code, where MaFenêtreFille..ValeurRenvoyée is the value it
	 * returned.
	 */
	public static void ouvreFille(WindowControl fenetre, WDObjet... parametres)
	{
		WDContexte contexte = ContextManager.open("OuvreFille");
		try
		{
			fenetre.ouvre(OpenMode.FILLE, parametres != null ? parametres : new WDObjet[0]);
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Ferme: closes the window whose code runs (else the window in front) and frees its controls; it returns
	 * the value its ..ValeurRenvoyée holds. With no window open, the application ends.
	 */
	public static void ferme()
	{
		WDContexte contexte = ContextManager.open("Ferme");
		try
		{
			final WindowControl fenetre = getFenetreCourante();
			if( fenetre == null )
			{
				// No window is open (code of the project's initialisation): the application ends
				final WDApplicationManager app = WDApplicationManager.getInstance();
				if( app != null )
				{
					app.terminate(true);
				}
				return;
			}
			fenetre.ferme(true, true, null);
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * Ferme(fenêtre, valeur): closes <code>fenetre</code>, which returns <code>valeurRenvoyee</code>.
	 */
	public static void ferme(WindowControl fenetre, WDObjet valeurRenvoyee)
	{
		WDContexte contexte = ContextManager.open("Ferme");
		try
		{
			if( fenetre instanceof FenetreChamp )
			{
				((FenetreChamp) fenetre).setValeurRenvoyee(valeurRenvoyee);
			}
			fenetre.ferme(true, true, null);
		}
		finally
		{
			contexte.close();
		}
	}

	/**
	 * TitreSuivant: the title of the next message box.
	 */
	public static void titreSuivant(String titre)
	{
		WDContexte contexte = ContextManager.open("TitreSuivant");
		try
		{
			MessageBoxManager.getInstance().setTitreSuivant(titre);
		}
		finally
		{
			contexte.close();
		}
	}

	private static WindowControl getFenetreCourante()
	{
		final WindowControl fenetre = WDAppelContexte.getContexte().getFenetreEnCours();
		if( fenetre != null )
		{
			return fenetre;
		}
		final WDApplicationManager app = WDApplicationManager.getInstance();
		return app != null ? app.getCurrentWindow() : null;
	}
}
