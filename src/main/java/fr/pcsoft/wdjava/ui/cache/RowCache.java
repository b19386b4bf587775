package fr.pcsoft.wdjava.ui.cache;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Holds one CachedRow per absolute index from firstIndex to lastIndex, with items.get(0) matching
 * firstIndex. Rows that drop off the edges go into a soft-reference pool that obtainItem reuses.
 */
public class RowCache
{
	/**
	 * L'index de la 1er ligne.
	 */
	private int									firstIndex=-1;
	/**
	 * L'index de la dernière ligne.
	 */
	private int									lastIndex=-1;
	/**
	 * Le cache en mémoire.
	 */
	private ArrayList<CachedRow>				items;
	/**
	 * Le cache soft.
	 */
	private LinkedList<SoftReference<CachedRow>>	softCache;
	/**
	 * Le cache courant.
	 */
	CachedRow									current=null;
	
	public RowCache()
	{
		firstIndex=-1;
		lastIndex=-1;
		items=new ArrayList<>(8);
		softCache=new LinkedList<>();
	}
	
	/**
	 * Met à jour la plage d'index couverte par le cache.
	 */
	public final void setRange(int firstIndex, int lastIndex)
	{
		// When the new range does not overlap the old one, rows are not shifted. The list is
		// resized to lastIndex-firstIndex+1 entries (at least 1), and every kept row is
		// reactivated. For example, moving from 0..4 to 50..52 keeps 3 rows.
		if(lastIndex<this.firstIndex || firstIndex>this.lastIndex)
		{
			// Forcément c'est un skip !
			// On écrête donc avant toute chose tout le len correspondant au résultat en trop
			int len=Math.max(0,lastIndex-firstIndex)+1;
			while(items.size()>len)
			{
				CachedRow item=items.remove(0);
				if(item!=null)
				{
					item.deactivate();
				}
			}
			// On passe tous les items à la moulinette activate
			for(CachedRow item : items)
			{
				if(item!=null)
				{
					item.activate();
				}
			}
			while(items.size()<len)
			{
				items.add(obtainItem());
			}
			// After a jump, pooled rows are deactivated and the pool is emptied.
			if(softCache!=null)
			{
				// On vire tous les softs items !
				for(SoftReference<CachedRow> soft : softCache)
				{
					CachedRow item=soft!=null ? soft.get() : null;
					if(item!=null)
					{
						item.deactivate();
					}
				}
				softCache.clear();
			}
		}
		else
		{
			// For overlapping ranges, only the edges are moved. For example, going from 10..14 to
			// 12..16 recycles 2 rows from the front and appends 2 rows at the end.
			if(this.firstIndex<firstIndex)
			{
				int nMax=Math.min(firstIndex-this.firstIndex,items.size());
				for(int n=0;n<nMax;n++)
				{
					CachedRow item=items.remove(0);
					if(item!=null)
					{
						recycle(item);
					}
				}
			}
			else if(this.firstIndex>firstIndex)
			{
				for(int n=firstIndex;n<this.firstIndex;n++)
				{
					items.add(0,obtainItem());
				}
			}
			
			if(this.lastIndex>lastIndex)
			{
				int ns=items.size();
				int nMax=Math.min(this.lastIndex-lastIndex,ns);
				for(int n=0;n<nMax;n++)
				{
					CachedRow item=items.remove(ns-1);
					if(item!=null)
					{
						recycle(item);
					}
					ns--;
				}
			}
			else if(this.lastIndex<lastIndex)
			{
				for(int n=this.lastIndex;n<lastIndex;n++)
				{
					items.add(obtainItem());
				}
			}
		}
		// The bounds are stored last because both branches above compare against the old range.
		this.firstIndex=firstIndex;
		this.lastIndex=lastIndex;
	}

	public final void activateAt(int index)
	{
		if(index>=firstIndex && index<=lastIndex)
		{
			CachedRow cr=getItemAt(index);
			if(cr!=null)
			{
				cr.activate();
			}
		}
	}

	public final void activateRange(int firstIndex, int lastIndex)
	{
		if(items!=null && !items.isEmpty())
		{
			int nMin=Math.max(0,firstIndex-this.firstIndex);
			int nMax=Math.min(items.size()-1,lastIndex-this.firstIndex);
			for(int n=nMin;n<=nMax;n++)
			{
				CachedRow cr=items.get(n);
				if(cr!=null)
				{
					cr.activate();
				}
			}
		}
	}
	
	/**
	 * Met à jour le cache suite à l'insertion d'une ligne.
	 */
	public final void onInsert(int nPosition)
	{
		// An insert at or before firstIndex shifts the whole window by one and keeps the same row
		// objects.
		if(nPosition>lastIndex)
		{
			return;
		}
		if(nPosition<=firstIndex)
		{
			firstIndex++;
			lastIndex++;
			return;
		}
		if(items!=null)
		{
			int idx=nPosition-firstIndex;
			int size=items.size();
			if(idx>=0 && idx<size)
			{
				// Réutilise le dernier élément à la position d'insertion
				CachedRow cr=items.remove(size-1);
				if(cr!=null)
				{
					cr.activate();
					items.add(idx,cr);
				}
			}
		}
	}

	/**
	 * Met à jour le cache suite à la suppression d'une ligne.
	 */
	public final void onRemove(int nPosition)
	{
		if(nPosition>lastIndex)
		{
			return;
		}
		// A removal exactly at firstIndex falls through and removes item 0.
		if(nPosition<firstIndex)
		{
			firstIndex--;
			lastIndex--;
			return;
		}
		if(items!=null)
		{
			int idx=nPosition-firstIndex;
			if(idx>=0 && idx<items.size())
			{
				// Supprime l'élément du cache
				CachedRow cr=items.remove(idx);
				if(cr!=null)
				{
					recycle(cr);
				}
				// Mise à jour index dernier élément du cache
				lastIndex--;
			}
		}
	}
	
	/**
	 * @return true once the cache covers a range of rows
	 */
	public final boolean isReady()
	{
		return items!=null && firstIndex>=0;
	}

	/**
	 * @return true while the cache keeps pictures of rows
	 */
	public final boolean isActive()
	{
		return items!=null && !items.isEmpty();
	}

	public final boolean hasCurrent()
	{
		return current!=null;
	}
	
	public final CachedRow getCurrent()
	{
		return current;
	}
	
	private final void recycle(CachedRow item)
	{
		// With a pool, the row is activated and kept for reuse. Without one (after
		// releaseSoftCache), it is deactivated.
		if(softCache!=null)
		{
			// Sert de sauvegarde et force à la recycler
			item.activate();
			softCache.add(new SoftReference<CachedRow>(item));
		}
		else
		{
			item.deactivate();
		}
	}

	public final CachedRow getItemAt(int idx)
	{
		// The index is absolute. Anything outside the current window returns null.
		idx=idx-firstIndex;
		if(idx>=0 && idx<items.size())
		{
			return items.get(idx);
		}
		return null;
	}

	public final void destroy()
	{
		clearAll();
		// setRange, getItemAt and indexOfItem read items without a null check, so they must not be
		// called after this.
		items=null;
		softCache=null;
	}

	public final void clearAll()
	{
		firstIndex=-1;
		lastIndex=-1;
		if(items!=null)
		{
			for(CachedRow item : items)
			{
				if(item!=null)
				{
					item.deactivate();
				}
			}
			items.clear();
		}
		flushSoftCache() ;
	}

	public final boolean hasSoftCache()
	{
		return softCache!=null;
	}
	
	/**
	 * After this, recycled rows are deactivated instead of pooled, and obtainItem always creates
	 * new rows.
	 */
	public final void releaseSoftCache()
	{
		flushSoftCache();
		softCache=null;
	}
	
	public final void flushSoftCache()
	{
		// Vide le cache soft
		if(softCache!=null)
		{
			for(SoftReference<CachedRow> soft : softCache)
			{
				CachedRow item=soft!=null ? soft.get() : null;
				if(item!=null)
				{
					item.deactivate();
				}
			}
			softCache.clear();
		}
	}

	/**
	 * Renvoie un élément du cache soft encore disponible, sinon en crée un nouveau.
	 */
	private final CachedRow obtainItem()
	{
		if(softCache!=null && !softCache.isEmpty())
		{
			SoftReference<CachedRow> cached=softCache.poll();
			// References whose row has already been collected are dropped while polling.
			while(cached!=null)
			{
				CachedRow item=cached.get();
				if(item!=null)
				{
					return item;
				}
				cached=softCache.poll();
			}
		}
		return new CachedRow(this);
	}

	public final int indexOfItem(CachedRow item)
	{
		int idx=items.indexOf(item);
		// Converts the list offset back to an absolute index.
		return idx>=0 ? idx+firstIndex : -1;
	}
	
	public final void activateAll()
	{
		if(items!=null && !items.isEmpty())
		{
			for(CachedRow item : items)
			{
				if(item!=null)
				{
					item.activate();
				}
			}
		}
	}
}
