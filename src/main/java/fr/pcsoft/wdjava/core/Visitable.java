package fr.pcsoft.wdjava.core;

/**
 * Élément qui accepte un {@link Visitor}.
 *
 * @param <T> type de l'élément
 */
public interface Visitable<T> {

	/**
	 * Passe l'élément au visiteur.
	 *
	 * @param visitor le visiteur
	 */
	void accept(Visitor<T> visitor);
}
