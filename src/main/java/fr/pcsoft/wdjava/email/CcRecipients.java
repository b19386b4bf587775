package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Les adresses des destinataires en copie d'un email.
 */
class CcRecipients extends JniCollection
{
	final WDEmail email;

	CcRecipients(WDEmail email)
	{
		super(email);
		this.email = email;
	}

	@Override
	public Class getElementClass()
	{
		return WDChaine.class;
	}

	@Override
	protected boolean isIndexed()
	{
		return false;
	}

	@Override
	protected int getHandle()
	{
		return email.getIndicePropriete(EWDPropriete.PROP_CC);
	}

	@Override
	public int getTypeElement()
	{
		return WDChaine.getTypeChaine();
	}
}
