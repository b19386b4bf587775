package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDObjetBase;

/**
 * Base des types objet du runtime (xmlDocument, Marqueur, TâcheParallèle...) : ils s'allouent comme les classes
 * du WLangage et se manipulent au travers d'une instance ({@link WDInstance}).
 */
public abstract class WDObjetPOO extends WDObjetBase implements TypeInfo {

	/**
	 * Identifiant de la famille du type objet (agenda, rendez-vous, notification...), 0 par défaut.
	 */
	protected int getTypeId() {
		return 0;
	}

	/**
	 * Même identifiant, sous l'autre nom que lui donnent les types objet.
	 */
	protected int getIdentifiantType() {
		return getTypeId();
	}

	/**
	 * Propriétés gérées par le type (null : celles de la base).
	 */
	public EWDPropriete[] getProprietes() {
		return getPropertyList();
	}

	/**
	 * Mêmes propriétés, sous le troisième nom que leur donnent les types objet (null : celles de la base).
	 */
	public EWDPropriete[] getPropertyList() {
		return null;
	}

	/**
	 * Mêmes propriétés, sous l'autre nom que leur donnent les types objet.
	 */
	public EWDPropriete[] getListeProprietes() {
		return getProprietes();
	}

	@Override
	public EWDPropriete[] getSupportedProperties() {
		final EWDPropriete[] proprietes = getListeProprietes();
		return proprietes != null ? proprietes : super.getSupportedProperties();
	}
}
