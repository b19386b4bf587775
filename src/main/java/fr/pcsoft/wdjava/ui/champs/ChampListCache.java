/*
 * Builds and caches, as one shared instance, the names of the child controls of a window, group,
 * container or tab pane, optionally sorted. getInstance rebuilds the cache when asked to or when
 * the parent or sort mode has changed. Callers then read names by position with getName and size
 * them with count. The parent is held weakly. For a Champ parent, a listener is registered on its
 * window.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.onglet.WDVoletOnglet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ChampListCache 
{
	/**
	 * Message key for the error raised when the parent is of no supported kind, built once through
	 * toKeyChars and decrypt.
	 */
	private static final String messageKey = decrypt(toKeyChars(""));

	/**
	 * Single shared cache. getInstance replaces it, so asking for another parent or sort mode
	 * discards the previous list.
	 */
	static ChampListCache instance = null;
	
	private WeakReference<fr.pcsoft.wdjava.ui.UIContext> parentRef = null;
	private int sortMode = 0;
	private ArrayList<String> names = null;
	
	private ChampListCache(UIContext parent,int sortMode)
	{
		this.sortMode = sortMode;
		List<Champ> champs = new ArrayList<Champ>();
		Iterator<?> it = null;
		if (parent.isFenetre()) 
			it = ((WDFenetre)parent).getLstFils();
		else 
		{
			WDGroupe g = parent.checkType(WDGroupe.class);
			if (g!=null)
				it = g.getLstChamps().iterator();
			else if (parent instanceof IConteneur)
				it = ((IConteneur)parent).getLstFils();
			else if (parent.isVoletOnglet())
			{
				// Tab-pane children are filtered here by isChampDuVolet. The later generic loop is
				// skipped for tab panes, so no child is added twice.
				it = ((WDVoletOnglet)parent).getOnglet().getLstFils();
				while(it.hasNext())
				{
					UIContext fils = (UIContext)it.next();
					if (fils.isChamp()&&((WDVoletOnglet)parent).isChampDuVolet((Champ) fils))
						champs.add((Champ) fils);
				}
			} else {
				// The iterator stays null for an unsupported parent, so the name list ends up
				// empty and count returns 0.
				WDErreurManager.reportError(MessageFormatter.format(messageKey,parent.getName()));
			}
		}
		
		// A weak reference does not keep the parent reachable. Once the parent is collected,
		// getParent returns null and the next getInstance rebuilds.
		parentRef = new WeakReference<fr.pcsoft.wdjava.ui.UIContext>(parent);
		if (parent instanceof Champ)
		{
			WDFenetre fen = (WDFenetre)(parent.isFenetre()?parent:((Champ)parent).getFenetreMere());
			if (fen!=null )
			{
				fen.ajouterEcouteurFenetre(new ChampListCacheFenetreListener(this));
			}
		}
		
		if (!parent.isVoletOnglet()&&it!=null)
		{
			while(it.hasNext())
			{
				UIContext fils = (UIContext)it.next();
				if (fils.isChamp()) 
					champs.add((Champ) fils);
			}
		}

		
		// Modes 0 and unknown keep iteration order. Mode 1 sorts with ChampOrderComparator, and
		// mode 2 sorts by ascending altitude.
		switch (this.sortMode) 
		{
			default:
			case 0: break;
			case 1: 
				Collections.sort(champs, new ChampOrderComparator(this));
				break;
			case 2: 
				Collections.sort(champs, new AltitudeComparator(this));
				break;
		}
		if(names==null)
			names = new ArrayList<String>();
		else
			names.clear();
		for (Champ champ : champs)
		{
			names.add(champ.getName());
		}
	}
	public static final synchronized ChampListCache getInstance(UIContext parent,int sortMode,boolean toReset)
	{
		// Rebuilds when there is no cache, a reset is forced, the parent differs by identity, or
		// the sort mode differs. For example, the same parent asked with mode 2 after mode 1 is
		// rebuilt.
		if (instance==null||toReset||instance.getParent()!=parent||instance.getSortMode()!=sortMode) 
		{
			if (instance!=null) 
				instance.reset();
			instance = new ChampListCache(parent, sortMode);			
		}
		return instance;
	}

	public synchronized String getName(int pos)
	{
		String s = null;
		// Negative or too-large positions, or a reset cache, give null rather than an exception.
		// For example, pos 3 with three names returns null.
		if (names!=null&&pos>=0&&pos<this.names.size())
			s = this.names.get(pos);
		return s;
	}
	
	public void reset()
	{
		// After reset, getParent returns null and count returns 0, so the next getInstance with a
		// non-null parent rebuilds.
		this.parentRef = null;
		if (names!=null) 
		{
			names.clear();
			names = null;	
		}
	}
	
	public final fr.pcsoft.wdjava.ui.UIContext getParent() 
	{
		return parentRef!=null?parentRef.get():null;
	}

	public int count() 
	{
		return names!=null?names.size():0;
	}
	
	public final int getSortMode() 
	{
		return sortMode;
	}

	// Decodes a string with a rotating five-value XOR key
	private static String decrypt(final char[] cArray)
    {
	    final int length = cArray.length;
	    char param;
	    int keyIndex;
	    for(int i = 0;length>i;i++)
	    {
	    	switch(i%5)
	    	{
		    	case 0:keyIndex = 114;break;
		    	case 1:keyIndex = 73;break;
		    	case 2:keyIndex = 56;break;
		    	case 3:keyIndex = 7;break;
		    	default:keyIndex = 30;
	    	}    	
	    	param = cArray[i];        
	    	// Writes the result back into the given array, so the caller's array is changed in
	    	// place.
	    	cArray[i] = (char)(keyIndex^param);
	    }
	    return new String(cArray).intern();
    }
    
    private static char[] toKeyChars(final String string)
    {
    	final char[] cArray = string.toCharArray();
    	// Only a one-character input is XORed with 30 here; other lengths are returned unchanged.
    	if(cArray.length == 1)
    		cArray[0] = (char)(cArray[0]^30);
	    return cArray;
    }
	
}
