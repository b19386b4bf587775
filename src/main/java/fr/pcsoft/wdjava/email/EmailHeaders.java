package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Les lignes d'en-tête d'un email.
 */
class EmailHeaders extends EmailStrings
{
	EmailHeaders(WDEmail email)
	{
		super(email, EWDPropriete.PROP_ENTETE);
	}
}
