package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDCallback;

/**
 * Elément passé comme procédure de rappel qui fournit lui-même son callback (procédure interne...),
 * sans recherche par nom.
 */
public interface CallbackProvider
{
	/**
	 * Callback à appeler, selon les options d'appel (WDCallback.FLAG_*).
	 */
	WDCallback getCallback( int flags );
}
