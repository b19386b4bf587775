/*
 * ArrayAdapter of suggestion strings whose visible list is originalItems, which SuggestionFilter
 * replaces with each filtering result. getCount and getItem read that list, not the base
 * adapter's. Once the filter has built itemsCache, add, remove and clear mirror into it so later
 * filtering sees the changes.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

final class SuggestionAdapter extends ArrayAdapter<String>
{
	final ChampSaisie champSaisie;
	
	private Filter filter = null;
	List<String> originalItems;
	List<String> itemsCache;
	/**
	 * Defaults to prefix matching. SuggestionFilter treats 0 as no filtering and any other value
	 * as substring matching.
	 */
	int matchMode = MATCH_MODE_STARTSWITH;
	public static final int MATCH_MODE_STARTSWITH = 31979;
	int normalizeMode = 20;
	
	@Override
	public Filter getFilter()
	{
		if( filter == null )
		{
			filter = new SuggestionFilter( this );
		}
		
		return filter;
	}
	
	@Override
	public void clear()
	{
		super.clear();
		if( itemsCache != null )
			itemsCache.clear();
	}
	
	@Override
	public void remove( String object )
	{
		super.remove( object );
		if( itemsCache != null )
			itemsCache.remove( object );
	}
	
	@Override
	public void add( String object )
	{
		super.add( object );
		if( itemsCache != null )
			itemsCache.add( object );
	}

	@Override
	public void addAll( String... items )
	{
		super.addAll( items );
		if( itemsCache != null )
			Collections.addAll( itemsCache, items );		
	}
	
	@Override
	public void addAll( Collection<? extends String> collection )
	{
		super.addAll( collection );
		if( itemsCache != null )
			itemsCache.addAll( collection );
	}
	
	SuggestionAdapter( ChampSaisie champSaisie, Context context, int textViewResourceId, List objects )
	{
		super( context, textViewResourceId, objects );
		this.champSaisie = champSaisie;
		this.originalItems = objects;
	}
	
	@SuppressWarnings("all")
	@Override
	public int getCount()
	{
		// Counts the current filtered list, so an empty result shows an empty drop-down.
		return originalItems.size();
	}
	
	@Override
	public String getItem( int position )
	{
		return originalItems.get( position );
	}
}
