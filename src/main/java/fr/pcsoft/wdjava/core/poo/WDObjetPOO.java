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
	protected int getIdentifiantType() {
		return 0;
	}

	/**
	 * Propriétés gérées par le type, sous le nom que lui donnent les types objet (null : celles de la base).
	 */
	public EWDPropriete[] getListeProprietes() {
		return null;
	}

	@Override
	public EWDPropriete[] getSupportedProperties() {
		final EWDPropriete[] proprietes = getListeProprietes();
		return proprietes != null ? proprietes : super.getSupportedProperties();
	}
}
