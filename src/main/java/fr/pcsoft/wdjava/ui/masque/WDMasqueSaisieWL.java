package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.types.WDObjetBase;

/**
 * Variable of type MasqueSaisie: a value seen through an entry mask ({@link MaskedTextField}). Its text is the
 * value as the mask formats it; MasqueFormaté gives it a mask format, the Masque* functions a predefined mask.
 */
public class WDMasqueSaisieWL extends WDObjetBase
{
	public static final ObjectCreator<WDMasqueSaisieWL> CREATOR = new WDMasqueSaisieWLFactory();

	private MaskedTextField masque = new MaskedTextField();
	/** The value as it was given, before the mask. */
	private String valeur = "";

	public WDMasqueSaisieWL()
	{
	}

	public WDMasqueSaisieWL(String valeur)
	{
		setValeurMasque(valeur);
	}

	/**
	 * A mask for phone numbers: with spaces, the digits go in groups (the grouping of {@link PhoneGroupFilter}).
	 */
	public static WDMasqueSaisieWL createPhoneNumberMask(String valeur, boolean avecEspace)
	{
		final WDMasqueSaisieWL res = new WDMasqueSaisieWL(valeur);
		if(avecEspace)
			res.masque.formatWith(new PhoneGroupFilter(res.masque));
		return res;
	}

	/**
	 * Gives the mask a format (see {@link MaskedTextField}) and formats the value with it.
	 * @return the mask itself
	 */
	public WDObjet applyFormat(String format)
	{
		masque.setMask(format);
		masque.setValue(valeur);
		return this;
	}

	private void setValeurMasque(String valeur)
	{
		this.valeur = valeur != null ? valeur : "";
		masque.setValue(this.valeur);
	}

	/**
	 * @return the entry mask
	 */
	public IzSaisieMasque getMasque()
	{
		return masque;
	}

	@Override
	public String getString()
	{
		return masque.getString();
	}

	@Override
	public void setValeur(WDObjet objet)
	{
		final WDMasqueSaisieWL autre = objet.checkType(WDMasqueSaisieWL.class);
		if(autre != null)
		{
			masque = new MaskedTextField(autre.masque.getMask());
			setValeurMasque(autre.valeur);
		}
		else
			setValeurMasque(objet.getString());
	}

	@Override
	public void razVariable()
	{
		setValeurMasque("");
	}

	@Override
	public void release()
	{
		masque.release();
	}
}
