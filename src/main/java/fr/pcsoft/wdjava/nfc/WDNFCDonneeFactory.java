package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Classe représentant une factory d'objet NFCDonnee pour la phase de chargement
 * du projet.
 */
final class WDNFCDonneeFactory implements ObjectCreator<WDNFCDonnee>
{
	@Override
	public WDNFCDonnee create()
	{
		return new WDNFCDonnee();
	}
}
