package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampAttribut;

/**
 * An attribute of a repeated zone: a value each row holds (a property of a control of the row, or a value of
 * its own). Read or written through the attribute itself (<code>ZONE.ATT</code>), it is the value of the
 * selected row; <code>ZONE[n].ATT</code> is the value of row n.
 */
public class WDAttributZR extends UIContext implements ChampAttribut
{
	WDZoneRepetee repetitions = null;
	private int indiceAttribut = -1;
	private EWDPropriete proprieteAssocie = EWDPropriete.PROP_VALEUR;
	private Champ champAssocie = null;
	private WDObjet valeurDefaut = null;
	private boolean triNumerique = false;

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
		repetitions = zone;
		indiceAttribut = indice;
		setPere(zone);
	}

	public WDZoneRepetee getZoneRepetee()
	{
		return repetitions;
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
		return valeurDefaut != null ? valeurDefaut.getClone() : new WDChaine("");
	}

	@Override
	public void setValeurDefautAttribut(WDObjet valeur)
	{
		valeurDefaut = valeur != null ? valeur.getValeur().getClone() : null;
	}

	/**
	 * @param champ the control of the zone whose property the attribute holds
	 */
	void setChampAssocie(Champ champ)
	{
		champAssocie = champ;
	}

	public Champ getChampAssocie()
	{
		return champAssocie;
	}

	/**
	 * Gives the control (the control of the zone or a copy of it) the value of the attribute.
	 */
	@Override
	public void affecterValeurChampAssocie(Champ champ, WDObjet valeur)
	{
		if(champ != null && valeur != null)
			champ.setProp(proprieteAssocie, valeur.getValeur());
	}

	/**
	 * @return true if the rows are sorted on the attribute by number
	 */
	public boolean isTriNumerique()
	{
		return triNumerique;
	}

	public void setTriNumerique(boolean numerique)
	{
		triNumerique = numerique;
	}

	/**
	 * @return the attribute's value in the selected row; an empty value if no row is selected
	 */
	@Override
	public WDObjet getValeur()
	{
		final Record ligne = repetitions != null ? repetitions.getLigneSelectionnee() : null;
		return ligne != null ? ligne.getValeurAttribut(indiceAttribut).getValeur() : getValeurDefautAttribut();
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		final Record ligne = repetitions != null ? repetitions.getLigneSelectionnee() : null;
		if(ligne != null)
			ligne.setValeurAttribut(indiceAttribut, valeur);
	}

	/**
	 * Writes the attribute's value into the row <code>ligne</code>.
	 */
	public void setAttributeValue(Record ligne, WDObjet valeur)
	{
		ligne.setValeurAttribut(indiceAttribut, valeur);
	}

	/**
	 * ATT[n]: the attribute's value in the row n (from 1).
	 */
	@Override
	public WDObjet get(int indice)
	{
		repetitions.get(indice);
		return new IndexedAttributeElement(this, indice - 1);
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
		repetitions = null;
	}
}
