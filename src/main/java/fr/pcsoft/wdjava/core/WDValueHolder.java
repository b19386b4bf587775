package fr.pcsoft.wdjava.core;

/**
 * Variable qui porte une valeur d'un autre type (énumération...) : les opérations portent sur la valeur tenue.
 */
public abstract class WDValueHolder extends WDBaseProxy
{
	/**
	 * Valeur tenue par la variable.
	 */
	public abstract WDObjet getHeldValue();

	@Override
	public WDObjet getRefProxy()
	{
		return getHeldValue();
	}
}
