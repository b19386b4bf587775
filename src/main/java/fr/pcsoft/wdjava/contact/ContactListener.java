package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.application.WindowCallbacks;

/**
 * Ecouteur de l'application : ferme le curseur des contacts de {@link ContactStore} à la fin de l'application.
 */
final class ContactListener extends WindowCallbacks
{
	@Override
	public void onStart()
	{
		ContactStore.closeCachedCursor();
	}
}
