package fr.pcsoft.wdjava.ui.champs.repetition;

import java.util.ArrayList;
import java.util.Iterator;

import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * A break of a repeated zone or a table: a header (or a footer) shown above (or under) the rows whose break
 * value starts (or ends) a group, with its own controls.
 */
public class WDRuptureZR extends UIContext
{
	private WDZoneRepetee zoneRepetee = null;
	private final ArrayList<Champ> champs = new ArrayList<Champ>();
	private boolean haut = true;
	private boolean visible = true;
	private int hauteur = 0;
	private Cadre cadre = null;

	void setZoneRepetee(WDZoneRepetee zone)
	{
		zoneRepetee = zone;
		setPere(zone);
	}

	public WDZoneRepetee getZoneRepetee()
	{
		return zoneRepetee;
	}

	/**
	 * @return true for a header of the group, false for its footer
	 */
	public boolean isHaut()
	{
		return haut;
	}

	public boolean isRuptureVisible()
	{
		return visible;
	}

	/**
	 * @return the height of the break (pixels)
	 */
	public int getHauteurRupture()
	{
		return hauteur;
	}

	public Cadre getCadre()
	{
		return cadre;
	}

	/**
	 * @return the controls of the break
	 */
	public Iterator<Champ> getChampIterator()
	{
		return champs.iterator();
	}
}
