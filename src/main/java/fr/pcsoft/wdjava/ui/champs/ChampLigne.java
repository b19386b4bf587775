package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.UIContext;

/**
 * A control of a repeated zone (or a table column) seen in one row (<code>ZONE[n].CHAMP</code>,
 * <code>COL[n]</code>): its value and its properties are those of that row.
 */
public abstract class ChampLigne extends UIContext
{
	/** The control of the zone. */
	protected final Champ champ;
	/** The row (model position, from 0). */
	protected final int ligne;

	protected ChampLigne(Champ champ, int ligne)
	{
		this.champ = champ;
		this.ligne = ligne;
	}

	/**
	 * @return the property of the control in the row
	 */
	protected abstract WDObjet getPropriete(EWDPropriete propriete);

	/**
	 * Changes the property of the control in the row.
	 */
	protected abstract void setPropriete(EWDPropriete propriete, WDObjet valeur);

	/**
	 * @return the element that holds the rows
	 */
	public UIContext getPanel()
	{
		return champ.getPere();
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		if(propriete == EWDPropriete.PROP_NOM)
			return super.getProp(propriete);
		return getPropriete(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		setPropriete(propriete, valeur);
	}

	@Override
	public WDObjet getValeur()
	{
		return getPropriete(EWDPropriete.PROP_VALEUR);
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setPropriete(EWDPropriete.PROP_VALEUR, valeur);
	}

	@Override
	public String getString()
	{
		return getValeur().getString();
	}

	@Override
	public int getInt()
	{
		return getValeur().getInt();
	}

	/**
	 * @return the name of the control followed by the row's number
	 */
	@Override
	public String getName()
	{
		return champ.getName() + "[" + (ligne + 1) + "]";
	}

	@Override
	public String getNomType()
	{
		return champ.getNomType();
	}

	/**
	 * Gives the focus to the control in the row.
	 */
	public void prendreFocus()
	{
		champ.prendreFocus();
	}
}
