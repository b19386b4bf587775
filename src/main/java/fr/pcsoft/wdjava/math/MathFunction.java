package fr.pcsoft.wdjava.math;

/**
 * Fonction mathématique nommée, enregistrée dans le contexte mathématique de la thread
 * ({@link fr.pcsoft.wdjava.core.context.WDContexteMath}).
 */
public interface MathFunction {

	/**
	 * @return le nom de la fonction (sans distinction de casse dans le contexte).
	 */
	String getName();

	/**
	 * Libère la fonction quand elle est retirée du contexte.
	 */
	void release();
}
