package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * An attribute of a repeated zone (or a table) bound to a control: for each row, the value of one property
 * of the control.
 */
public interface Attribut
{
	String getName();

	/**
	 * @return the position of the attribute in its zone (from 0)
	 */
	int getIndiceAttribut();

	/**
	 * Gives the control <code>champ</code> the value <code>valeur</code> of the attribute.
	 */
	void affecterValeurChampAssocie(Champ champ, WDObjet valeur);

	/**
	 * @return the value a new row holds for the attribute
	 */
	WDObjet getValeurDefautAttribut();
}
