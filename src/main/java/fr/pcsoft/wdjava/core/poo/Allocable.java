package fr.pcsoft.wdjava.core.poo;

/**
 * Variable dont l'objet peut ne pas être encore alloué (instance dynamique) et qui sait l'allouer.
 */
public interface Allocable {

	/**
	 * @return <code>true</code> si l'objet est alloué
	 */
	boolean isAllloue();

	/**
	 * Alloue l'objet (par son constructeur sans paramètre).
	 */
	void allouer();
}
