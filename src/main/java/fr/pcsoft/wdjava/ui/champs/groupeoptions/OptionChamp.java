package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * An option of a group of options: its button (created by the subclass) and its state.
 */
public abstract class OptionChamp
{
	/** The group the option belongs to. */
	GroupeOptions groupe = null;

	private CompoundButton composant = null;

	/**
	 * @return the button that shows the option
	 */
	protected abstract CompoundButton creerOption();

	public CompoundButton getComposant()
	{
		if(composant == null)
			composant = creerOption();
		return composant;
	}

	public void setLibelle(String libelle)
	{
		getComposant().setText(libelle);
	}

	/**
	 * Checks or unchecks the option.
	 */
	public void setValeur(boolean coche)
	{
		getComposant().setChecked(coche);
	}

	public boolean isSelectionnee()
	{
		return getComposant().isChecked();
	}

	public WDObjet getValeur()
	{
		return new WDBooleen(isSelectionnee());
	}

	/**
	 * @return true for a check box
	 */
	public boolean isCaseACocher()
	{
		return false;
	}

	/**
	 * @param fond the drawing behind the option
	 */
	void setFondDessin(Drawable fond)
	{
		getComposant().setBackground(fond);
	}

	void release()
	{
		if(composant != null)
			composant.setOnCheckedChangeListener(null);
		groupe = null;
	}
}
