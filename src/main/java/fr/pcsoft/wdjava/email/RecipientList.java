package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Les adresses des destinataires d'un email.
 */
class RecipientList extends JniCollection
{
	final WDEmail email;

	RecipientList(WDEmail email)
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
		return email.getIndicePropriete(EWDPropriete.PROP_DESTINATAIRE);
	}

	@Override
	public int getTypeElement()
	{
		return WDChaine.getTypeChaine();
	}
}
