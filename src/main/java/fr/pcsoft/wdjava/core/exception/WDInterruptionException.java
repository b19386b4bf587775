package fr.pcsoft.wdjava.core.exception;

/**
 * Interruption du traitement en cours : le traitement s'arrête sans erreur.
 */
public class WDInterruptionException extends RuntimeException {
}
