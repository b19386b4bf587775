/*
 * Task that queries the field's data source for elements matching the typed text and returns at
 * most 100 of them as strings. SuggestionFilter runs it on the main thread. Any traversal that was
 * created is ended in finally, even if reading throws.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.utils.ResultTask;
import fr.pcsoft.wdjava.database.hf.descriptor.ExtendedDescriptor;

import java.util.ArrayList;

class SuggestionFetcher extends ResultTask<ArrayList<String>>
{
	final SuggestionFilter filter;
	final CharSequence filterValue;
	
	@Override
	public ArrayList<String> call() throws Exception
	{
		ArrayList<String> suggestionList = new ArrayList<>();
		
		IWDParcours parcours = null;
		try
		{
			ExtendedDescriptor ds = filter.adapter.champSaisie.dataSource;
			String filterStr = filterValue != null ? filterValue.toString() : null;
			
			int parcoursMode; 
			// Prefix matching maps to traversal mode 2, and every other match mode maps to 64.
			switch( filter.adapter.matchMode )
			{
				case SuggestionAdapter.MATCH_MODE_STARTSWITH:
					parcoursMode = 2;
					break;			
				default:
					parcoursMode = 64;
					break;
			}
			parcours = ds.createFilteredParcours( true, filterStr, 
					parcoursMode, true );	
			// Stops at 100 entries even when more elements match.
			while( parcours.testParcours() && suggestionList.size() < 100)
			{
				suggestionList.add( parcours.getElementCourant().toString() );	
			}
		}
		finally
		{
			if( parcours != null )
			{
				parcours.finParcours();
			}
		}
		
		return suggestionList;
	}
	
	SuggestionFetcher( SuggestionFilter filter, CharSequence filterValue )
	{
		super();
		this.filter = filter;
		this.filterValue = filterValue;
	}
}
