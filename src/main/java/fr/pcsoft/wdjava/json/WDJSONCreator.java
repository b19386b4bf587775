package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Création des variables de type JSON.
 */
final class WDJSONCreator implements ObjectCreator<WDJSON>
{
	@Override
	public WDJSON create()
	{
		return new WDJSON();
	}
}
