package fr.pcsoft.wdjava.core;

/**
 * Base des objets non définis : tout accès passe par {@link #getRefProxy()}, qui signale l'erreur.
 */
public abstract class WDBaseVoidType extends WDBaseProxy
{
	@Override
	public boolean isVoid()
	{
		return true;
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}
}
