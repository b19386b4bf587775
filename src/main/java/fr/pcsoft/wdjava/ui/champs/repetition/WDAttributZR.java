package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.UIContext;

/**
 * An attribute of a repeated zone: a value each row holds (a property of a control of the row, or a value of
 * its own). Read or written through the attribute itself (<code>ZONE.ATT</code>), it is the value of the
 * selected row; <code>ZONE[n].ATT</code> is the value of row n.
 */
public class WDAttributZR extends UIContext
{
	private WDZoneRepetee zoneRepetee = null;
	private int indiceAttribut = -1;
	private EWDPropriete proprieteAssocie = EWDPropriete.PROP_VALEUR;

	/**
	 * Initialises the attribute; the generated code overrides it to call the initialisers.
	 */
	public void initialiserObjet()
	{
	}

	public void setNom(String nom)
	{
		setName(nom);
	}

	/**
	 * @param propriete the property of the row the attribute holds
	 */
	public void setProprieteAssocie(EWDPropriete propriete)
	{
		proprieteAssocie = propriete;
	}

	public EWDPropriete getProprieteAssocie()
	{
		return proprieteAssocie;
	}

	/**
	 * Called by the zone the attribute is added to.
	 */
	void setZoneRepetee(WDZoneRepetee zone, int indice)
	{
		zoneRepetee = zone;
		indiceAttribut = indice;
		setPere(zone);
	}

	public WDZoneRepetee getZoneRepetee()
	{
		return zoneRepetee;
	}

	/**
	 * @return the position of the attribute in its zone (from 0), -1 before it is added to one
	 */
	public int getIndiceAttribut()
	{
		return indiceAttribut;
	}

	/**
	 * @return the value a new row holds for the attribute
	 */
	public WDObjet getValeurDefautAttribut()
	{
		return new WDChaine("");
	}

	/**
	 * @return the attribute's value in the selected row; an empty value if no row is selected
	 */
	@Override
	public WDObjet getValeur()
	{
		final Record ligne = zoneRepetee != null ? zoneRepetee.getLigneSelectionnee() : null;
		return ligne != null ? ligne.getValeurAttribut(indiceAttribut).getValeur() : getValeurDefautAttribut();
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		final Record ligne = zoneRepetee != null ? zoneRepetee.getLigneSelectionnee() : null;
		if(ligne != null)
			ligne.setValeurAttribut(indiceAttribut, valeur);
	}

	@Override
	public String getString()
	{
		return getValeur().getString();
	}

	@Override
	public void release()
	{
		super.release();
		zoneRepetee = null;
	}
}
