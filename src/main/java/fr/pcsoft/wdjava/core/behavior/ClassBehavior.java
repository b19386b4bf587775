package fr.pcsoft.wdjava.core.behavior;

import fr.pcsoft.wdjava.core.binding.FileBindable;

/**
 * Comportements d'une classe du WLangage liés au projet : procédures automatiques et liaison de ses membres avec
 * les rubriques d'un fichier de données.
 */
public interface ClassBehavior extends FileBindable {

	/**
	 * Lance les procédures automatiques de la classe.
	 */
	void runAutoProc();
}
