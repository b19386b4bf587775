package fr.pcsoft.wdjava.core;

/**
 * Marque un élément qui porte des traitements exécutables (état, fenêtre...).
 */
public interface ExecutableElement
{
	/**
	 * Lance les procédures automatiques de l'élément.
	 */
	void runAutoProc();
}
