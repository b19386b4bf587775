package fr.pcsoft.wdjava.core.service;

/**
 * Service de l'application qui la maintient en vie hors de ses fenêtres : tant qu'il est actif, une
 * erreur du code n'arrête pas l'application.
 */
public interface ApplicationService
{
	/**
	 * @return vrai tant que le service s'exécute
	 */
	boolean isActive();
}
