package fr.pcsoft.wdjava.core.service;

/**
 * Service de l'application lié par le gestionnaire de l'application, qu'il arrête à la fin de
 * l'application.
 */
public interface ServiceHandle extends ApplicationService
{
	/**
	 * Arrête le service.
	 */
	void stop();
}
