package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Les adresses des destinataires en copie d'un email.
 */
class CcRecipients extends EmailStrings
{
	CcRecipients(WDEmail email)
	{
		super(email, EWDPropriete.PROP_CC);
	}
}
