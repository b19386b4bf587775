/*
 * Orders controls by ascending _getAltitude value for ChampListCache sorting; a null on either
 * side compares as equal.
 */
package fr.pcsoft.wdjava.ui.champs;

import java.util.Comparator;

class AltitudeComparator implements Comparator<Champ>
{
	final ChampListCache cache;

	public int compare(Champ p1, Champ p2)
	{
		int res = 0;
		if (p1!=null&&p2!=null)
		{
			int alt1 = p1._getAltitude();
			int alt2 = p2._getAltitude();
			if(alt1>alt2) res = 1;
			else if(alt1<alt2) res = -1;
		}
		return res;
	}

	AltitudeComparator(ChampListCache _cache)
	{
		cache=_cache;
	}
}
