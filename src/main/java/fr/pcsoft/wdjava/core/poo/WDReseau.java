package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Base des types objet qui représentent un élément lu sur un support de communication (tag NFC...).
 */
public abstract class WDReseau extends WDObjetPOO {

	/**
	 * Propriétés du type, sous le nom que leur donnent ces types (null : celles de la base).
	 */
	public EWDPropriete[] getProps() {
		return null;
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return getProps();
	}

	/**
	 * Code du type WLangage (TypeVar), sous le nom que lui donnent ces types (0 : aucun).
	 */
	protected int getFormatVersion() {
		return 0;
	}

	@Override
	protected int getTypeCode() {
		return getFormatVersion();
	}
}
