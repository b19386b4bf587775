package fr.pcsoft.wdjava.core.serial;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Désérialiseur d'objets {@link WDPersistable} depuis un format texte (JSON, ...).
 */
public interface Deserializer {

	/**
	 * Analyse le contenu de la valeur passée et désérialise l'objet indiqué.
	 *
	 * @param source valeur contenant le texte sérialisé
	 * @param child objet à désérialiser
	 */
	void parseJson(WDObjet source, WDPersistable child) throws WDSerializationException;
}
