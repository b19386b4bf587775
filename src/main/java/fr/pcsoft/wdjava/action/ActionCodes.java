/*
 * Defines the integer codes that select predefined actions; ActionDispatcher handles
 * ACTION_OUVRIR_URL and ACTION_PERMUTER_ORIENTATION and returns false for the other codes. The
 * values are not contiguous (3 is followed by 6, 11 by 15), so a code's position in this list does
 * not give its value.
 */
package fr.pcsoft.wdjava.action;

/**
 * Codes des actions.
 */
public interface ActionCodes
{
	int ACTION_ID_0 = 0;

	int ACTION_ID_1 = 1;

	int ACTION_ID_2 = 2;

	int ACTION_ID_3 = 3;

	int ACTION_ID_6 = 6;

	int ACTION_ID_7 = 7;

	int ACTION_ID_8 = 8;

	int ACTION_ID_9 = 9;

	int ACTION_ID_10 = 10;

	int ACTION_ID_11 = 11;

	int ACTION_ID_15 = 15;

	int ACTION_ID_16 = 16;

	int ACTION_ID_17 = 17;

	int ACTION_ID_18 = 18;

	int ACTION_ID_19 = 19;

	int ACTION_ID_20 = 20;

	/**
	 * Ouvrir l'URL passée en paramètre.
	 */
	int ACTION_OUVRIR_URL = 21;

	int ACTION_ID_27 = 27;

	int ACTION_ID_28 = 28;

	/**
	 * Permuter portrait / paysage.
	 */
	int ACTION_PERMUTER_ORIENTATION = 29;

	int ACTION_ID_31 = 31;

	int ACTION_ID_33 = 33;

	int ACTION_ID_34 = 34;

	int ACTION_ID_35 = 35;

	int ACTION_ID_36 = 36;

	int ACTION_ID_1000 = 1000;

	int ACTION_ID_1001 = 1001;
}
