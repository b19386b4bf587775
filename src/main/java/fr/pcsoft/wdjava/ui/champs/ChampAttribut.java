package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * An attribute a control of a repeated zone holds, for one of its properties.
 */
public interface ChampAttribut extends Attribut
{
	/**
	 * @param valeur the value the new rows hold for the attribute
	 */
	void setValeurDefautAttribut(WDObjet valeur);

	/**
	 * @return the property of the control the attribute holds
	 */
	EWDPropriete getProprieteAssocie();
}
