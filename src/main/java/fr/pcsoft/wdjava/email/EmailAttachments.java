/*
 * Exposes an email's attached files as a collection of WDEmailAttache elements, located on the
 * native side through the index the email gives for its attachment property.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;

/**
 * Les fichiers attachés d'un email.
 */
class EmailAttachments extends JniCollection
{
	final WDEmail email;

	EmailAttachments(WDEmail email)
	{
		super(email);
		this.email = email;
	}

	@Override
	public Class getElementClass()
	{
		return WDEmailAttache.class;
	}

	@Override
	protected boolean isIndexed()
	{
		// Not indexed, unlike the POP3 collection of emails by number, which returns true.
		return false;
	}

	@Override
	protected int getHandle()
	{
		return email.getIndicePropriete(EWDPropriete.PROP_ATTACHE);
	}

	@Override
	public int getTypeElement()
	{
		return 111;
	}
}
