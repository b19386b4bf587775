package fr.pcsoft.wdjava.core.erreur.report;

/**
 * Informations facultatives d'un rapport d'erreur.
 */
public enum ErrorReportKey {
	/** Chemin de la capture d'écran jointe au rapport. */
	SCREENSHOT_PATH
}
