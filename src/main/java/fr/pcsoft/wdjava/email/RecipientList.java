package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Les adresses des destinataires d'un email.
 */
class RecipientList extends EmailStrings
{
	RecipientList(WDEmail email)
	{
		super(email, EWDPropriete.PROP_DESTINATAIRE);
	}
}
