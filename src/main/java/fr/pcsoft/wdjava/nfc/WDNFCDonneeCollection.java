/*
 * Exposes a tag's records as a script-level collection of WDNFCDonnee. The item list is a
 * DonneeListView created by initList, which reads and writes the tag's records directly, so the
 * collection keeps no copy. getItems returns null until initList has run, and release only drops
 * the view, leaving the records on the tag.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;
import java.util.List;

/**
 * Collection permettant la manipulation des donnée du tag
 */
public class WDNFCDonneeCollection extends AbstractWDCollection<WDNFCDonnee>
{
	final WDNFCTag tag;

	public WDNFCDonneeCollection( WDNFCTag p_tag )
	{
		super();
		tag = p_tag;
	}

	@Override
	public Class getElementClass()
	{
		return WDNFCDonnee.class;
	}

	@Override
	protected WDNFCDonnee createElement()
	{
		return new WDNFCDonnee();
	}

	@Override
	public int getTypeElement()
	{
		return 111;
	}

	/**
	 * Liste des données du tag 
	 */
	private List<WDNFCDonnee> donneesList;

	@Override
	public List<WDNFCDonnee> getItems()
	{
		return donneesList;
	}

	@Override
	public void initList()
	{
		donneesList = new DonneeListView( this );
	}

	@Override
	public void release()
	{
		if( donneesList != null )
		{
			donneesList = null;
		}
	}
}
