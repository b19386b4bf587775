package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import java.util.ArrayList;

/**
 * The pages of an internal-window pager, one per element of its source; a model loads the pages around the
 * current one (chargePrecedent/chargeSuivant) as the user swipes to the first or last loaded page.
 */
public abstract class DataModel
{
	protected final WDChampFenetreInterneExt champ;
	protected final ArrayList<Page> pages = new ArrayList<Page>();
	int indicePageCourante = -1;

	protected DataModel(WDChampFenetreInterneExt champ)
	{
		this.champ = champ;
	}

	public int getNbPages()
	{
		return pages.size();
	}

	public Page getPage(int indice)
	{
		return indice >= 0 && indice < pages.size() ? pages.get(indice) : null;
	}

	public Page getPageCourante()
	{
		return getPage(indicePageCourante);
	}

	/**
	 * Loads the pages before the first loaded one; nothing to load by default.
	 */
	public void chargePrecedent()
	{
	}

	/**
	 * Loads the pages after the last loaded one; nothing to load by default.
	 */
	public void chargeSuivant()
	{
	}

	/**
	 * Releases every page; the pager is emptied.
	 */
	public void reinitialise()
	{
		ArrayList<Page> anciennesPages = new ArrayList<Page>(pages);
		pages.clear();
		indicePageCourante = -1;
		champ.onModeleModifie();
		for( Page page : anciennesPages )
		{
			page.liberer();
		}
	}
}
