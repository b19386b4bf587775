package fr.pcsoft.wdjava.core;

/**
 * Marque un élément de l'arbre des objets de l'application (champ, état...) que l'on retrouve parmi les parents
 * d'un contexte d'interface.
 */
public interface ObjectNode
{
	/**
	 * Déclare une variable globale de l'élément.
	 */
	void ajouterVariableGlobale(String nom, WDObjet variable);

	/**
	 * @return la variable globale <code>nom</code> de l'élément, null s'il ne l'a pas
	 */
	WDObjet chercherVariableGlobale(String nom);
}
