package fr.pcsoft.wdjava.core.serial;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Sérialiseur d'objets {@link WDPersistable} vers un format texte (JSON, ...).
 */
public interface Serializer {

	/**
	 * Sérialise l'objet et affecte le résultat à la variable passée.
	 *
	 * @param currentObject l'objet à sérialiser
	 * @param value la variable qui reçoit le résultat
	 */
	void serializeToValue(WDPersistable currentObject, WDObjet value) throws WDSerializationException;

	/**
	 * @return le nom du format produit
	 */
	String getFormatName();

	/**
	 * Libère les ressources du sérialiseur.
	 */
	void release();
}
