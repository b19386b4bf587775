/*
 * Presents a tag's records as a java.util.List of WDNFCDonnee without keeping its own copy. Every
 * call reads collection.tag.tagNfc.records again, so the view follows whichever TagNFC the tag
 * holds at that moment. add stores the record returned by element.getOrCreateRecord(), while get
 * and remove wrap the stored record in a new WDNFCDonnee on each call.
 */
package fr.pcsoft.wdjava.nfc;

import java.util.AbstractList;
import java.util.LinkedList;

/**
 * Vue sur la liste des enregistrements du tag : chaque élément est enveloppé
 * dynamiquement dans un WDNFCDonnee.
 */
class DonneeListView extends AbstractList<WDNFCDonnee>
{
	final WDNFCDonneeCollection collection;

	/**
	 * constructeur
	 * 
	 * @param p_collection
	 */
	DonneeListView( final WDNFCDonneeCollection p_collection )
	{
		super();
		collection = p_collection;
	}

	public void clear()
	{
		if( collection.tag.tagNfc.records != null )
		{
			collection.tag.tagNfc.records.clear();
		}
	}

	public @Override void add( int index, WDNFCDonnee element )
	{
		// The record list is created on the first insertion; until then clear does nothing and
		// size reports 0.
		if( collection.tag.tagNfc.records == null )
		{
			collection.tag.tagNfc.records = new LinkedList<>();
		}
		collection.tag.tagNfc.records.add( index, element.getOrCreateRecord() );
	}

	@Override
	public WDNFCDonnee get( int index )
	{
		// Two calls with the same index return two distinct WDNFCDonnee objects.
		return new WDNFCDonnee( collection.tag.tagNfc.records.get( index ) );
	}

	@Override
	public WDNFCDonnee remove( int index )
	{
		return new WDNFCDonnee( collection.tag.tagNfc.records.remove( index ) );
	}

	@Override
	public int size()
	{
		return collection.tag.tagNfc.records != null ? collection.tag.tagNfc.records.size() : 0;
	}
}
