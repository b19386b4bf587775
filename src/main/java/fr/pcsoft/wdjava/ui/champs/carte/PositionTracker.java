/*
 * Base for map location trackers: subclasses supply starting and stopping of updates and compass
 * toggling, and report each fix through onLocationChanged. That method wraps the fix as the
 * current WDGeoPosition, offers it to the optional user callback, and recenters the attached map
 * unless the callback vetoes it. initLocation is invoked from the constructor, so subclass
 * overrides run before the subclass's own constructor body and field initializers.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.location.Location;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

public abstract class PositionTracker
{
	final CarteChamp						carte;
	/**
	 * Le callback appelé à chaque changement de position
	 */
	private WDCallback				callback	= null;

	public void onLocationChanged(Location aLocation)
	{
		WDGeoPosition position = new WDGeoPosition(aLocation);
		position.setCurrentPosition(true);

		boolean motionBlocked = false;
		// A null result or WDVoid counts as no veto; any other value is read as a boolean, so a
		// callback returning false leaves the map where it is.
		if(callback != null)
		{
			WDObjet ret = callback.execute(new WDObjet[] { position });
			if(ret != null)
			{
				if(!(ret instanceof WDVoid))
				{
					motionBlocked = !ret.getBoolean();
				}
			}
		}

		// Si on a pas annulé
		if(!motionBlocked)
		{
			try
			{
				// On positionne la carte
				carte.positionnerCarte(position, true, null);
			}
			catch(GeoException mapException)
			{
				// A positioning failure is only logged; the next fix is still handled normally.
				AssertionReporter.logWithCause(logTag, mapException);
			}
		}
	}

	abstract boolean startUpdates();

	abstract void stopUpdates();

	abstract void setCompassEnabled2(boolean aEnabled);

	protected abstract void initLocation();

	public void reset()
	{
		stopUpdates();
	}

	public void setCallback(WDMarker aCallback)
	{
		// Passing null drops the current callback without calling clear on it, while a new
		// callback clears the previous one before replacing it.
		if(aCallback == null)
		{
			callback = null;
		}
		else
		{
			if(callback != null)
			{
				callback.clear();
			}

			callback = WDCallback.resolveCallbackBool(aCallback, -1, true);
		}
	}

	public PositionTracker(CarteChamp attachedMap)
	{
		super();
		carte = attachedMap;
		callback = null;
		initLocation();
	}

	private static final String				logTag				= decrypt(prepareKey(""));

	private static String decrypt(char[] cle)
	{
		int i;
		for(i = 0; cle.length > i; i++)
		{
			int mod = i % 5;
			cle[i] = (char)(cle[i] ^ (mod == 0 ? 26 : mod == 1 ? 40 : mod == 2 ? 116 : mod == 3 ? 88 : 89));
		}
		return (new String(cle)).intern();
	}

	private static char[] prepareKey(String inutile)
	{
		char[] cle = inutile.toCharArray();
		if(cle.length == 1)
		{
			cle[0] = (char)(cle[0] ^ 0x59);
		}
		return cle;
	}

}
