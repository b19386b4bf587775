package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Base des types objet du runtime qui se manipulent uniquement par leurs propriétés (notificationCatégorie,
 * gpwUtilisateur...).
 */
public abstract class WDObjetProprietes extends WDObjetPOO {

	/**
	 * @return les propriétés du type
	 */
	public EWDPropriete[] getListeProprietes() {
		return getProprietes();
	}

	/**
	 * @return le code du type WLangage
	 */
	protected int getCodeType() {
		return 0;
	}
}
