/*
 * Filter behind SuggestionAdapter: performFiltering builds the list for the typed prefix, and
 * publishResults installs it as the adapter's originalItems. In assisted-input mode 1 it fetches
 * from a searchable data source through SuggestionFetcher. Otherwise it filters the adapter's
 * in-memory items and hides values already entered as tags when duplicates are not allowed. lock
 * guards the creation and reading of itemsCache.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.widget.Filter;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.descriptor.ExtendedDescriptor;
import fr.pcsoft.wdjava.thread.MainThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SuggestionFilter extends Filter
{
	final SuggestionAdapter adapter;
	
	private final Object lock = new Object();
	
	@Override
	protected FilterResults performFiltering( CharSequence prefix ) 
	{
		FilterResults results = new FilterResults();
		
		// Mode 1 draws suggestions from the data source, and any other mode uses the local item
		// list.
		if( adapter.champSaisie.getModeSaisieAssistee() == 1 )
		{
			ArrayList<String> suggestionList = null;
			
			if( adapter.champSaisie.dataSource instanceof ExtendedDescriptor 
					&& adapter.champSaisie.dataSource.isSearchable() )
			{
				suggestionList = MainThread.runAndWait( new SuggestionFetcher( this, prefix ) );
			}
			else
			{
				// A data source that is not a searchable ExtendedDescriptor gives an empty list.
				suggestionList = new ArrayList<>();
			}
			
			results.values = suggestionList;
			results.count = suggestionList != null ? suggestionList.size() : 0;
		}
		else
		{
			String filterValue = prefix != null ? prefix.toString() : null;

			// The first filtering takes a snapshot of the unfiltered items before publishResults
			// starts replacing originalItems.
			if( adapter.itemsCache == null )
			{
				synchronized( lock )
				{
					adapter.itemsCache = new ArrayList<>( adapter.originalItems );
				}
			}

			boolean filterTaggedElements = adapter.champSaisie.isTagInputEnabled() && !adapter.champSaisie.tagManager.isAllowDuplicates()
					&& ( adapter.champSaisie.tagManager.getCount() > 0 );
			
			// Empty text or match mode 0 returns all cached items, minus tagged ones. For example,
			// with tags a and b entered and no duplicates allowed, a cache of [a, b, c] gives [c].
			if( StringUtils.isEmpty( filterValue ) || ( adapter.matchMode == 0 ) )
			{
				synchronized( lock )
				{
					if( filterTaggedElements )
					{
						ArrayList<String> partialList = new ArrayList<>( adapter.itemsCache );
						Iterator<String> it = partialList.iterator();
						while( it.hasNext() )
						{
							if( adapter.champSaisie.tagManager.findTag( it.next() ) != null )
								it.remove();
						}

						results.values = partialList;
						results.count = partialList.size();
					}
					else
					{
						// Hands out the cache itself, so publishResults makes originalItems the
						// same list object as itemsCache.
						results.values = adapter.itemsCache;
						results.count = adapter.itemsCache.size();
					}
				}
			}
			else
			{
				ArrayList<String> newValues = new ArrayList<>();

				// The filter text and each item are both normalized with normalizeMode before
				// comparison, so matching follows that normalization.
				filterValue = StringUtils.normalize( filterValue, adapter.normalizeMode, 0 );
				String itemNormalized;
				for( String item : adapter.itemsCache )
				{
					if( filterTaggedElements && adapter.champSaisie.tagManager.findTag( item ) != null )
						continue;
					
					itemNormalized =  StringUtils.normalize( item, adapter.normalizeMode, 0 );
					if( adapter.matchMode == SuggestionAdapter.MATCH_MODE_STARTSWITH )
					{
						if( itemNormalized.startsWith( filterValue ) )
							newValues.add( item );
					}
					else
					{
						if( itemNormalized.contains( filterValue ) )
							newValues.add( item );	
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}
		}
		
		return results;
	}

	@Override
	protected void publishResults( CharSequence constraint, FilterResults results )
	{
		if( results.values != null )
			adapter.originalItems = (List<String>)results.values;
		else
			adapter.originalItems = new ArrayList<>();
		if( results.count > 0 )
		{
			adapter.notifyDataSetChanged();
		}
		else
		{
			adapter.notifyDataSetInvalidated();
		}
	}
	SuggestionFilter( SuggestionAdapter adapter )
	{
		super();
		this.adapter = adapter;
	}
}
