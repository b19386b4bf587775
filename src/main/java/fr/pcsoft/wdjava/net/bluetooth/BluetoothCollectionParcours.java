package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Parcours (POUR TOUT) d'une collection Bluetooth LE : services d'un appareil, caractéristiques d'un service,
 * descripteurs d'une caractéristique.
 */
class BluetoothCollectionParcours extends fr.pcsoft.wdjava.core.parcours.collection.CollectionTraversal
{
	final BluetoothCollection<?> owner;

	BluetoothCollectionParcours(BluetoothCollection<?> owner, IWDCollection source, WDObjet variable, WDObjet indice, WDObjet cle, boolean descendant, boolean indexe)
	{
		super(source, variable, indice, cle, descendant, indexe);
		this.owner = owner;
	}
}
