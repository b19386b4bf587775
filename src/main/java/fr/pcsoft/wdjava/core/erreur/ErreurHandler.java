package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;

/**
 * Gestionnaire global des erreurs qu'aucun code WLangage ne traite : erreurs ignorées des callbacks et
 * exceptions non interceptées des threads. L'erreur est mémorisée (dernière erreur) et journalisée ;
 * une exception non interceptée est ensuite passée au gestionnaire précédent du système.
 */
public final class ErreurHandler implements Thread.UncaughtExceptionHandler {

	private static ErreurHandler instance = null;

	private static boolean installe = false;

	private final Thread.UncaughtExceptionHandler precedent;

	private ErreurHandler(Thread.UncaughtExceptionHandler precedent) {
		this.precedent = precedent;
	}

	/**
	 * Installe le gestionnaire comme gestionnaire par défaut des exceptions non interceptées.
	 */
	public static synchronized void init() {
		if(!installe) {
			instance = new ErreurHandler(Thread.getDefaultUncaughtExceptionHandler());
			Thread.setDefaultUncaughtExceptionHandler(instance);
			installe = true;
		}
	}

	public static synchronized ErreurHandler getInstance() {
		if(instance == null)
			instance = new ErreurHandler(null);
		return instance;
	}

	/**
	 * Traite une erreur qui ne remonte plus : thread est le thread qui s'arrête sur l'erreur, null si
	 * l'erreur est simplement ignorée.
	 */
	public void handleError(Throwable erreur,Thread thread) {
		WDErreurManager.memoriser(erreur);
		AssertionReporter.logThrowable(erreur);
		if(thread != null && precedent != null)
			precedent.uncaughtException(thread,erreur);
	}

	@Override
	public void uncaughtException(Thread thread,Throwable erreur) {
		handleError(erreur,thread);
	}
}
