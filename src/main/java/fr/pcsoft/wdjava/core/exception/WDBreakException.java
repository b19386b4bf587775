package fr.pcsoft.wdjava.core.exception;

import fr.pcsoft.wdjava.core.erreur.ErreurHandler;

/**
 * Arrêt d'un traitement lancé par le runtime (timer...) sur une erreur qui ne doit pas remonter plus haut :
 * l'appelant du traitement l'intercepte et la remet au gestionnaire global des erreurs ({@link #handle()}).
 */
public class WDBreakException extends RuntimeException
{
	public WDBreakException(final Throwable cause)
	{
		super(cause);
	}

	/**
	 * Traite l'arrêt : l'erreur qui l'a causé est mémorisée et journalisée, le traitement appelant continue.
	 */
	public void handle()
	{
		ErreurHandler.getInstance().handleError(getCause() != null ? getCause() : this, null);
	}
}
