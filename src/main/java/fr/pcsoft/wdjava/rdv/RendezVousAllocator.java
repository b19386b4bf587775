/*
 * Registers WDRendezVous with the runtime allocator: it names that class, creates empty instances
 * on request, reports type code 111 and declares the type not dynamic.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class RendezVousAllocator implements IWDAllocateur
{
	@Override
	public Class getClasseWD()
	{
		return WDRendezVous.class;
	}

	@Override
	public WDObjet creerInstance()
	{
		return new WDRendezVous();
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
