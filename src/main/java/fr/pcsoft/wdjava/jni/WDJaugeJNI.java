package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Jauge (champ ou variable de progression) transmise à un appel natif.
 */
public final class WDJaugeJNI
{
	/**
	 * L'objet jauge désigné par l'appelant.
	 */
	private final WDObjet jauge;
	
	
	private WDJaugeJNI(WDObjet p_jauge) {
		jauge = p_jauge;
	}
	
	
	/**
	 * Crée la jauge transmise au code natif.
	 * 
	 * @param p_jauge l'objet jauge.
	 * @return la jauge.
	 */
	public static WDJaugeJNI create(WDObjet p_jauge) {
		return new WDJaugeJNI(p_jauge);
	}

}
