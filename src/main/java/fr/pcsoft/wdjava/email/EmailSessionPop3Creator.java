package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Crée les objets {@link WDEmailSessionPOP3}, neufs ou sur un élément natif existant.
 */
final class EmailSessionPop3Creator implements ObjectCreator<WDEmailSessionPOP3>
{
	@Override
	public WDEmailSessionPOP3 create()
	{
		return new WDEmailSessionPOP3();
	}

	@Override
	public WDEmailSessionPOP3 createFromHandle(long handle)
	{
		return new WDEmailSessionPOP3(handle);
	}
}
