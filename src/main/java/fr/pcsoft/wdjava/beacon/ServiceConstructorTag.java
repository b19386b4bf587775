package fr.pcsoft.wdjava.beacon;

/**
 * Marque des constructeurs réservés au service de détection et à sa connexion.
 */
final class ServiceConstructorTag
{
	private ServiceConstructorTag()
	{
	}
}
