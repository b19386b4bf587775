package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.ClassNameResolver;

/**
 * Procédure interne WLangage : une procédure déclarée dans un traitement, déclarée dans le contexte
 * d'appel ({@link WDContexte#declarerProcedureInterne(WDProcedureInterne)}) et que l'on peut passer
 * comme procédure de rappel. Le code généré en fait une classe anonyme qui donne son nom
 * ({@link #getNom()}), son code (une méthode <code>fWD_nom</code>) et l'appel de ce code par
 * {@link #executer(WDObjet...)} ou {@link #executer_void(WDObjet...)}.
 */
public abstract class WDProcedureInterne implements WDMarker, CallbackProvider
{
	/**
	 * @return le nom WLangage de la procédure interne
	 */
	public abstract String getNom();

	/**
	 * Exécute la procédure et renvoie sa valeur de retour. Une procédure sans valeur de retour donne
	 * son code par {@link #executer_void(WDObjet...)} : elle renvoie alors null.
	 */
	public WDObjet executer(WDObjet... parametres)
	{
		executer_void(parametres);
		return null;
	}

	/**
	 * Exécute la procédure en ignorant sa valeur de retour.
	 */
	public void executer_void(WDObjet... parametres)
	{
		executer(parametres);
	}

	/**
	 * Entre dans le code de la procédure interne : elle s'exécute pour l'élément du traitement qui l'a
	 * déclarée.
	 */
	public void initExecProcInterne()
	{
		final WDContexte contexte = WDAppelContexte.getContexte();
		contexte.beginCall(0, contexte.getCurrentElement());
	}

	/**
	 * Sort du code de la procédure interne.
	 */
	public void finExecProcInterne()
	{
		WDAppelContexte.getContexte().endCall();
	}

	/**
	 * Vérifie que la procédure reçoit le nombre de paramètres qu'elle déclare, sinon déclenche une
	 * erreur WLangage.
	 */
	public void verifNbParametres(int nbParametresRecus, int nbParametresAttendus)
	{
		if( nbParametresRecus != nbParametresAttendus )
		{
			WDErreurManager.raiseError("La procédure <" + getNom() + "> attend " + nbParametresAttendus + " paramètre(s) mais en a reçu "
				+ nbParametresRecus + ".");
		}
	}

	/**
	 * @return le callback qui appelle le code de la procédure (sa méthode <code>fWD_nom</code>)
	 */
	@Override
	public WDCallback getCallback(int flags)
	{
		return new WDCallback(getNom(), ClassNameResolver.findMethod(getClass(), getNom(), flags), this);
	}

	/**
	 * @param callback vrai si le nom appelé désigne la procédure comme procédure de rappel
	 * @return le callback qui appelle le code de la procédure
	 */
	public WDCallback getCallback(boolean callback, int flags)
	{
		return getCallback(flags);
	}

	@Override
	public String toString()
	{
		return getNom();
	}
}
