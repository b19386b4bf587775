package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Series of values (several values handled as one: the options of a switch, a row of a data
 * source...). Copied into a structure or a class, its values go to the members in order.
 */
public class WDSerie extends WDObjet
{
	private final WDObjet[] elements;

	/**
	 * @param elements the values of the series.
	 */
	public WDSerie(WDObjet[] elements)
	{
		this.elements = elements;
	}

	/**
	 * @return the values of the series.
	 */
	public WDObjet[] getElements()
	{
		return elements;
	}

	@Override
	public boolean isSerie()
	{
		return true;
	}

}
