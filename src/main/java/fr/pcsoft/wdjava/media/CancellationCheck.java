package fr.pcsoft.wdjava.media;

/**
 * Dit si un travail en tâche de fond (dessin d'un code-barres) est toujours attendu.
 */
public interface CancellationCheck
{
	/**
	 * @return false si le travail a été annulé
	 */
	boolean isActive();
}
