/*
 * Base for an email's string collections (recipients, copies, blind copies, header lines); each
 * subclass only picks the property whose index on the email locates the strings.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Les chaînes d'un email rangées sous une de ses propriétés (destinataires, en-têtes).
 */
class EmailStrings extends JniCollection
{
	final WDEmail email;
	/**
	 * Set once at construction, so a collection always reads the same property of its email.
	 */
	private final EWDPropriete propriete;

	EmailStrings(WDEmail email, EWDPropriete propriete)
	{
		super(email);
		this.email = email;
		this.propriete = propriete;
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
		// The handle is the position the email gives for the chosen property.
		return email.getIndicePropriete(propriete);
	}

	@Override
	public int getTypeElement()
	{
		return WDChaine.getTypeChaine();
	}
}
