/*
 * Presents one attribute of a repeated zone as a list of strings, reading each value by the
 * attribute index from the zone's records. It registers itself as an observer of the zone's data
 * adapter when built and unregisters when released.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.utils.AbstractStringAdapter;

/**
 * Adapteur permettant de parcourir les données de l'attribut d'une zone repetee. <br>
 */
class AttributDataAdapter extends AbstractStringAdapter
{
	private WDAttributZR attribut;
	final WDZoneRepetee zoneRepetee;

	public AttributDataAdapter(WDZoneRepetee zoneRepetee, WDAttributZR att)
	{
		super();
		this.zoneRepetee = zoneRepetee;
		attribut = att;
		zoneRepetee.dataAdapter.registerDataSetObserver(this);
	}

	/** {@inheritDoc} */
	@Override
	public final void release()
	{
		super.release();
		// Unregistering happens only while the zone still has a data source.
		if (zoneRepetee.dataSource != null)
		{
			zoneRepetee.dataAdapter.unregisterDataSetObserver(this);
		}
		attribut = null;
	}

	/** {@inheritDoc} */
	@Override
	public String getStringAt(int indice)
	{
		// An index outside the model item count yields an empty string.
		String r = "";
		if (indice >= 0 && indice < getCount())
		{
			Record item = zoneRepetee.getItemAt(indice);
			WDObjet o = item.getValeurAttribut(attribut.getIndiceAttribut());
			r = o.getString();
		}
		return r;
	}

	/** {@inheritDoc} */
	@Override
	public int getCount()
	{
		return zoneRepetee.getModelItemCount();
	}
}
