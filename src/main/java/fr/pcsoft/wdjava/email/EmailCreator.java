package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Crée les objets {@link WDEmail}, neufs ou sur un élément natif existant.
 */
final class EmailCreator implements ObjectCreator<WDEmail>
{
	@Override
	public WDEmail create()
	{
		return new WDEmail();
	}

	@Override
	public WDEmail createFromHandle(long handle)
	{
		return new WDEmail(handle);
	}
}
