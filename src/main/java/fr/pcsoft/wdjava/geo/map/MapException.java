package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Erreur du chargement d'une carte statique (service injoignable, image illisible...).
 */
public class MapException extends WDException
{
	public MapException(String message)
	{
		super(message);
	}
}
