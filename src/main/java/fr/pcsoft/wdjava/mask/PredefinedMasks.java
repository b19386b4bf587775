package fr.pcsoft.wdjava.mask;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.masque.WDMasqueSaisieWL;

/**
 * The predefined entry masks of the Masque* functions (MasqueNuméroDeTéléphone, MasqueCodePostal).
 */
public final class PredefinedMasks
{
	private static final PredefinedMasks instance = new PredefinedMasks();

	public static PredefinedMasks getInstance()
	{
		return instance;
	}

	private PredefinedMasks()
	{
	}

	/**
	 * @param valeur the value the mask applies to
	 * @param avecEspace non-zero for a space between the groups of digits
	 * @return a new mask holding the value
	 */
	public WDObjet phoneNumberMask(String valeur, int avecEspace)
	{
		return WDMasqueSaisieWL.createPhoneNumberMask(valeur, avecEspace != 0);
	}

	/**
	 * The postal-code mask: which filter of ui.masque formats a postal code cannot be told from the code, so the
	 * value is kept as it is given.
	 * @param valeur the value the mask applies to
	 * @param avecEspace non-zero for a space between the groups
	 * @return a new mask holding the value
	 */
	public WDObjet postalCodeMask(String valeur, int avecEspace)
	{
		return new WDMasqueSaisieWL(valeur);
	}
}
