package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Crée les objets {@link WDEmailAttache}, neufs ou sur un élément natif existant.
 */
final class EmailAttacheCreator implements ObjectCreator<WDEmailAttache>
{
	@Override
	public WDEmailAttache create()
	{
		return new WDEmailAttache();
	}

	@Override
	public WDEmailAttache createFromHandle(long handle)
	{
		return new WDEmailAttache(handle);
	}
}
