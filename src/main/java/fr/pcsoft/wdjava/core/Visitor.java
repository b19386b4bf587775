package fr.pcsoft.wdjava.core;

/**
 * Visiteur d'éléments : reçoit chaque élément parcouru (par exemple chaque membre d'une classe).
 *
 * @param <T> type des éléments visités
 */
public interface Visitor<T> {

	/**
	 * Traite l'élément visité.
	 *
	 * @param element l'élément visité
	 */
	void visit(T element);
}
