package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Les adresses des destinataires en copie cachée d'un email.
 */
class CciRecipients extends EmailStrings
{
	CciRecipients(WDEmail email)
	{
		super(email, EWDPropriete.PROP_CCI);
	}
}
