package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base of the WL arrays: simple (indexed) arrays and associative arrays.
 */
public abstract class TableauBase extends WDObjet
{
	/**
	 * Copies the content of another array into this one.
	 *
	 * @param tableau copied array.
	 */
	public abstract void copier(TableauBase tableau);

	/**
	 * @return true for an associative array.
	 */
	public boolean isTableauAssociatif()
	{
		return false;
	}

	/**
	 * @return true when the elements belong to this array only (a copy of the array copies
	 *         them instead of sharing the array).
	 */
	public boolean isInstanceLocale()
	{
		return false;
	}

	/**
	 * @return the WL type of the elements.
	 */
	public abstract int getTypeElement();

	@Override
	public WDObjet getValeur()
	{
		return this;
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}
}
