package fr.pcsoft.wdjava.ui.gesture;

import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Shared static state of the last gesture, read and written by every caller. Horizontal codes are
 * 1 and 2, vertical codes are 11 and 12.
 */
public class WDGesture
{
	/**
	 * Droite à gauche.
	 */
	public static final int DROITE_A_GAUCHE=2;
	/**
	 * Gauche à droite.
	 */
	public static final int GAUCHE_A_DROITE=1;
	/**
	 * Bas en haut.
	 */
	public static final int BAS_EN_HAUT=11;
	/**
	 * Haut en bas.
	 */
	public static final int HAUT_EN_BAS=12;
	/**
	 * Distance du déplacement.
	 */
	public static final WDEntier4 Distance=new WDEntier4(0);
	/**
	 * Vitesse du déplacement.
	 */
	public static final WDEntier4 Vitesse=new WDEntier4(0);
	/**
	 * Sens du déplacement (utiliser les constantes GAUCHE_A_DROITE, DROITE_A_GAUCHE, BAS_EN_HAUT ou HAUT_EN_BAS).
	 */
	public static final WDEntier4 Direction=new WDEntier4(GAUCHE_A_DROITE);
}
