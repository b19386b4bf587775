package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Erreur des fonctions de géolocalisation et du champ Carte (marqueur inconnu, itinéraire impossible,
 * localisation indisponible...).
 */
public class GeoException extends WDException
{
	public GeoException(String message)
	{
		super(message);
	}

	public GeoException(String message, String details)
	{
		super(message, details);
	}

	public GeoException(int code, String message)
	{
		super(message, code);
	}
}
