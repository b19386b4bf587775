package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Children of a container control (layout control…): the container's manager seen from the control that
 * holds it, under the names that control uses.
 */
public abstract class BaseConteneurManager extends ConteneurManager
{
	/**
	 * @return the control that holds the children
	 */
	public abstract Champ getChampConteneur();

	@Override
	public UIContext getConteneur()
	{
		return getChampConteneur();
	}

	public UIContext getFilsParNom(String nom, boolean recursif)
	{
		return chercherFilsParNom(nom, recursif);
	}

	public UIContext getFilsParId(long id, boolean recursif)
	{
		return chercherFilsParId(id, recursif);
	}

	/**
	 * The children run their post-initialisation, then end their initialisation.
	 */
	public void postInitFils()
	{
		postInit();
	}

	public void postInitTermine()
	{
		finInit();
	}
}
