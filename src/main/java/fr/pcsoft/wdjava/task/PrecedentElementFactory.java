package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocateur des éléments du tableau des tâches parallèles précédentes d'une continuation.
 */
final class PrecedentElementFactory implements IWDAllocateur
{
	@Override
	public Class getClasseWD()
	{
		return WDTacheParallele.class;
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

	@Override
	public WDObjet creerInstance()
	{
		return new WDTacheParallele();
	}
}
