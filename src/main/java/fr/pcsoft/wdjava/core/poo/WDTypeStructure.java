package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base des types objet du runtime décrits comme une structure de propriétés (répétition d'un rendez-vous...).
 */
public abstract class WDTypeStructure extends WDObjetPOO {

	/**
	 * Identifiant de la famille du type.
	 */
	protected abstract int getCodeType();

	@Override
	protected int getTypeId() {
		return getCodeType();
	}

	/**
	 * Propriétés décrites par la structure.
	 */
	@Override
	public abstract EWDPropriete[] getProprietes();

	/**
	 * Date de fin décrite par la structure (sa propriété ..DateFin).
	 */
	public WDObjet getDateFin() {
		return getProp(EWDPropriete.PROP_DATEFIN);
	}

	public void setDateFin(String dateFin) {
		setProp(EWDPropriete.PROP_DATEFIN,dateFin);
	}
}
