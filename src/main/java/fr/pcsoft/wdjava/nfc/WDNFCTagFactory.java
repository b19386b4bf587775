package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Classe représentant une factory d'objet NFCTag pour la phase de chargement
 * du projet.
 */
final class WDNFCTagFactory implements ObjectCreator<WDNFCTag>
{
	@Override
	public WDNFCTag create()
	{
		return new WDNFCTag();
	}
}
