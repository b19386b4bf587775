/*
 * Feeds device location updates from the Android LocationManager both to the Google map's
 * my-location layer and to the base tracker's callback-and-recenter logic. The map gets this
 * object as its location source in initLocation, which runs from the parent constructor. The map
 * then hands over its listener through activate and withdraws it through deactivate. startUpdates
 * subscribes to one provider and stopUpdates unsubscribes, with updatesRequested guarding both so
 * repeated calls do nothing. Each fix goes first to the map's listener, then to
 * PositionTracker.onLocationChanged.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.maps.LocationSource;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;

import java.util.List;

class GpsPositionTracker extends PositionTracker implements LocationListener, LocationSource
{
	final WDChampCarteV2	champ;
	/**
	 * Passed to requestLocationUpdates as the minimum time between updates (10 s), alongside the
	 * minimum distance of 10 m below.
	 */
	private static final int					MIN_TIME_MS	= 10000;
	private static final int					MIN_DISTANCE_M		= 10;
	private boolean								updatesRequested	= false;
	/**
	 * Assigned in initLocation, which runs inside the superclass constructor before this class's
	 * field initializers. It has no initializer, so that value survives; adding one such as = null
	 * would wipe it.
	 */
	private LocationManager locationManager;
	private OnLocationChangedListener    		locationChangedListener;

	/**
	 * Does nothing unless a subscription is active; otherwise it unsubscribes this listener and
	 * turns off the map's my-location layer if a map exists.
	 */
	@Override
	void stopUpdates()
	{
		if(updatesRequested)
		{
			locationManager.removeUpdates(this);
			updatesRequested = false;
			if(champ.googleMap != null)
			{
				champ.googleMap.setMyLocationEnabled(false);
			}
		}
	}

	@Override
	boolean startUpdates()
	{
		if(!updatesRequested)
		{
			if(champ.ensureMap())
			{
				champ.googleMap.setMyLocationEnabled(true);

				List<String> providers = locationManager.getAllProviders();

				// Prefers the provider named by LOCATION_STRINGS[1] and falls back to
				// LOCATION_STRINGS[0]; if the device lists neither, no request is made and false
				// is returned.
				if(providers.contains(LOCATION_STRINGS[1]))
				{
					// On demande la mise à jour
					updatesRequested = true;
					locationManager.requestLocationUpdates(LOCATION_STRINGS[1], MIN_TIME_MS, MIN_DISTANCE_M, this);
				}
				else if(providers.contains(LOCATION_STRINGS[0]))
				{
					// On demande la mise à jour
					updatesRequested = true;
					locationManager.requestLocationUpdates(LOCATION_STRINGS[0], MIN_TIME_MS, MIN_DISTANCE_M, this);
				}
				else
				{
					updatesRequested = false;
				}
			}
		}
		// Also true when updates were already running, since the guard above skips straight here.
		return updatesRequested;
	}

	private static final String[]	LOCATION_STRINGS	= { decrypt(prepareKey("")), decrypt(prepareKey("")), decrypt(prepareKey("")) };

	@Override
	protected void initLocation()
	{
		// Appelée depuis le constructeur parent, avant l'affectation du champ
		WDChampCarteV2 champ = (WDChampCarteV2)carte;
		locationManager = (LocationManager)WDApplicationManager.getInstance().getSystemService(LOCATION_STRINGS[2]);

		if(champ.googleMap != null)
		{
			champ.googleMap.setLocationSource(this);
			champ.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
		}
	}

	@Override
	public void deactivate()
	{
		locationChangedListener = null;
	}

	@Override
	void setCompassEnabled2(boolean aEnabled)
	{
		// Si on a une google map
		if(champ.googleMap != null)
		{
			champ.googleMap.getUiSettings().setCompassEnabled(aEnabled);
		}
	}

	/**
	 * Forwards to the map's listener first, so the my-location dot moves, then lets the base class
	 * run the user callback and recenter the map.
	 */
	@Override
	public void onLocationChanged(Location location)
	{
		if(locationChangedListener != null)
		{
			locationChangedListener.onLocationChanged(location);
		}
		super.onLocationChanged(location);
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	/**
	 * Stops updates through the base class, which also switches off the my-location layer, then
	 * drops the manager and the map listener and detaches this object as the map's location
	 * source.
	 */
	@Override
	public void reset()
	{
		super.reset();
		locationManager = null;
		locationChangedListener = null;
		if(champ.googleMap != null)
		{
			champ.googleMap.setLocationSource(null);
			champ.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			champ.googleMap.getUiSettings().setCompassEnabled(false);
		}
	}

	GpsPositionTracker(WDChampCarteV2 champMap)
	{
		super(champMap);
		champ = champMap;
	}

	/**
	 * Called by the map when its my-location layer needs locations; the listener is kept until
	 * deactivate or reset clears it.
	 */
	@Override
	public void activate(OnLocationChangedListener listener)
	{
		locationChangedListener = listener;
	}

	private static String decrypt(char[] cle)
	{
		int i;
		for(i = 0; cle.length > i; i++)
		{
			int mod = i % 5;
			cle[i] = (char)(cle[i] ^ (mod == 0 ? 4 : mod == 1 ? 115 : mod == 2 ? 50 : mod == 3 ? 3 : 40));
		}
		return (new String(cle)).intern();
	}

	private static char[] prepareKey(String inutile)
	{
		char[] cle = inutile.toCharArray();
		if(cle.length == 1)
		{
			cle[0] = (char)(cle[0] ^ 0x28);
		}
		return cle;
	}

}
