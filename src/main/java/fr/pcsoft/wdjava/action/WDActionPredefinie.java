package fr.pcsoft.wdjava.action;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * The predefined actions (ExécuteActionPrédéfinie, and the buttons that run one): {@link ActionDispatcher}
 * runs the actions it knows; an action that no dispatcher runs raises an error.
 */
public class WDActionPredefinie
{
	/**
	 * Runs the predefined action <code>typeAction</code>.
	 * @param parametres the parameters of the action (the element it acts on, an URL…), null for none
	 */
	public static void executeActionPredefinie(int typeAction, WDObjet[] parametres)
	{
		if( !ActionDispatcher.execute(typeAction, parametres) )
		{
			WDErreurManager.raiseError("L'action prédéfinie " + typeAction + " n'est pas disponible.");
		}
	}

	/**
	 * Raises an error unless the action received at least <code>nombre</code> parameters.
	 */
	protected static void checkParameterCount(int nombre, WDObjet[] parametres)
	{
		final int recus = parametres != null ? parametres.length : 0;
		if( recus < nombre )
		{
			WDErreurManager.raiseError("L'action prédéfinie attend " + nombre + " paramètre(s) : " + recus + " reçu(s).");
		}
	}
}
