package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Base of the controls that hold a value (HTML, map, rating, barcode, dashboard…): the value, its initial
 * value, and the saving of the value between two runs for a persistent control.
 */
public abstract class WDChampValue extends Champ
{
	/** Event code run when the user changes the value. */
	public static final int PCODE_MODIFICATION = 17;

	private WDObjet valeur = null;
	private boolean modifie = false;

	@Override
	public WDObjet getValeur()
	{
		return valeur != null ? valeur : new WDChaine("");
	}

	/**
	 * Keeps a copy of the value (the value of a control, if a control is given).
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		WDObjet source = valeur != null ? valeur.getValeur() : null;
		this.valeur = source != null ? source.getClone() : null;
	}

	@Override
	public void setValeur(String valeur)
	{
		setValeur(new WDChaine(valeur));
	}

	/**
	 * The initial value is the value the control starts with.
	 */
	@Override
	public void setValeurInitiale(WDObjet valeurInitiale)
	{
		super.setValeurInitiale(valeurInitiale);
		setValeur(valeurInitiale);
	}

	/**
	 * Records that the user changed the value, and tells the layout listeners; the caller then runs the
	 * change code ({@link #PCODE_MODIFICATION}).
	 */
	public void onModifChamp()
	{
		modifie = true;
		notifierEcouteursModification();
	}

	/**
	 * @return true once the user changed the value
	 */
	public boolean isModifie()
	{
		return modifie;
	}

	public void setModifie(boolean modifie)
	{
		this.modifie = modifie;
	}
}
