package fr.pcsoft.wdjava.ui.champs;

import java.util.Comparator;

/**
 * Orders the controls listed by a {@link ChampListCache} in their navigation order (NumTab).
 */
class ChampOrderComparator implements Comparator<Champ>
{
	final ChampListCache cache;

	ChampOrderComparator(ChampListCache cache)
	{
		this.cache = cache;
	}

	public int compare(Champ p1, Champ p2)
	{
		if(p1 == null || p2 == null)
			return 0;
		return Integer.compare(p1.getNumTab(), p2.getNumTab());
	}
}
