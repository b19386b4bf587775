/*
 * Exposes the emails of a POP3 session as a collection of WDEmail elements, located through the
 * index the session gives for its emails-by-index property.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;

/**
 * Les emails d'une session POP3, par leur numéro.
 */
class EmailByIndexCollection extends JniCollection
{
	final WDEmailSessionPOP3 session;

	EmailByIndexCollection(WDEmailSessionPOP3 session)
	{
		super(session);
		this.session = session;
	}

	@Override
	public Class getElementClass()
	{
		return WDEmail.class;
	}

	@Override
	protected boolean isIndexed()
	{
		// This is the only collection among these email classes that declares itself indexed; the
		// attachment and string collections return false.
		return true;
	}

	@Override
	protected int getHandle()
	{
		return session.getIndicePropriete(EWDPropriete.PROP_EMAILPARINDICE);
	}

	@Override
	public int getTypeElement()
	{
		return 111;
	}
}
