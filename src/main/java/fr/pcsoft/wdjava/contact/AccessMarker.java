package fr.pcsoft.wdjava.contact;

/**
 * Marque des constructeurs réservés au paquetage (lignes de données de {@link WDContact}).
 */
final class AccessMarker
{
	private AccessMarker()
	{
	}
}
