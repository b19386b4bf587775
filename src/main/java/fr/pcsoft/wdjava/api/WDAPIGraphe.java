package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.champs.chart.WDChampGraphe;
import fr.pcsoft.wdjava.ui.utils.ComponentLookup;

/**
 * The WLanguage chart functions (gr...), linked to the chart control by its annotation: they find the
 * control given (object or name) and hand the call to it, series and points numbered from 1.
 */
public class WDAPIGraphe
{
	private static WDChampGraphe resolveChart(WDObjet graphe)
	{
		try
		{
			return ComponentLookup.lookup(graphe, WDChampGraphe.class);
		}
		catch(Exception e)
		{
			WDErreurManager.raiseError(e.getMessage());
			return null;
		}
	}

	/** Adds a value at the end of the series <code>serie</code> (created if it does not exist yet). */
	public static void grAjouteDonnee(WDObjet graphe, int serie, double valeur)
	{
		resolveChart(graphe).addValue(serie - 1, Integer.MIN_VALUE, valeur);
	}

	/** Sets the value of the point <code>point</code> of the series <code>serie</code>. */
	public static void grAjouteDonnee(WDObjet graphe, int serie, int point, double valeur)
	{
		resolveChart(graphe).addValue(serie - 1, point - 1, valeur);
	}
}
