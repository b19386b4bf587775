package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.WDAbstractCollection;

/**
 * Collection d'un contact (téléphones, e-mails, adresses...) : ses éléments ont tous le type
 * {@link #getTypeElement()}, que vérifie son parcours ({@link TypeCheckTraversal}).
 */
public abstract class ContactCollection extends WDAbstractCollection
{
	@Override
	public IWDParcours createParcours(WDObjet variable, WDObjet indice, WDObjet cle, WDObjet autre, boolean descendant,
			boolean copie)
	{
		return new TypeCheckTraversal(this, this, variable, indice, cle, descendant, copie);
	}
}
