/*
 * Allocator for the elements of email arrays: it reports WDEmail as the class, builds each new
 * element through WDEmail.CREATOR and declares the element type not dynamic.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Type des éléments des tableaux d'emails.
 */
public class EmailElementType implements IWDAllocateur
{
	@Override
	public Class getClasseWD()
	{
		return WDEmail.class;
	}

	@Override
	public WDObjet creerInstance()
	{
		return WDEmail.CREATOR.create();
	}

	@Override
	public int getTypeWL()
	{
		return 111;
	}

	@Override
	public boolean isDynamique()
	{
		return false;
	}
}
