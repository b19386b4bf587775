/*
 * Builds a new, empty WDNFCDonnee each time create is called.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Fabrique des variables nfcDonnée.
 */
final class WDNFCDonneeCreator implements ObjectCreator<WDNFCDonnee>
{
	@Override
	public WDNFCDonnee create()
	{
		return new WDNFCDonnee();
	}
}
