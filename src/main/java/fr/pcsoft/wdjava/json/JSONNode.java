package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Nœud d'un document JSON qui reçoit une valeur (variable de type JSON) : {@link JSONReader} y affecte la
 * valeur qu'il lit.
 */
interface JSONNode
{
	/**
	 * Affecte la valeur au nœud.
	 * @param p_valeur la valeur
	 * @param p_bCreerCopie true pour analyser une chaîne comme du texte JSON
	 */
	void assign(WDObjet p_valeur, boolean p_bCreerCopie);
}
