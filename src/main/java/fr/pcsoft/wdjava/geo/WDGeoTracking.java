package fr.pcsoft.wdjava.geo;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ClassNameException;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Suivi de la position de l'appareil : la procédure de suivi reçoit chaque nouvelle position
 * ({@link WDGeoPosition}) que donne le fournisseur de localisation, jusqu'à l'arrêt du suivi.
 */
public final class WDGeoTracking
{
	private static TrackingSession session = null;
	private static WDCallback procedure = null;
	private static float distanceMin = 0f;

	private WDGeoTracking()
	{
	}

	/**
	 * Démarre le suivi (un suivi en cours est arrêté).
	 * @param callback procédure appelée avec chaque position
	 * @param provider fournisseur de localisation ({@link LocationManager#GPS_PROVIDER}...)
	 * @param intervalMillis délai minimal entre deux positions
	 * @param distance distance minimale (en mètres) entre deux positions
	 */
	public static synchronized void start(WDCallback callback, String provider, long intervalMillis, float distance) throws GeoException
	{
		try
		{
			WDApplicationManager.getInstance().checkPermissions(false);
		}
		catch (ClassNameException e)
		{
			throw new GeoException(e.getMessage());
		}
		LocationManager manager = (LocationManager) WDApplicationManager.getInstance().getSystemService(Context.LOCATION_SERVICE);
		if (!manager.isProviderEnabled(provider))
			throw new GeoException(provider);
		stop();
		procedure = callback;
		distanceMin = distance;
		session = new TrackingSession(manager, provider, intervalMillis);
		session.start();
	}

	public static synchronized void stop()
	{
		if (session != null)
		{
			session.stop();
			session = null;
		}
		procedure = null;
	}

	static float getDistanceMin()
	{
		return distanceMin;
	}

	static void access$000(String message, String[] parametres)
	{
		AssertionReporter.log(MessageFormatter.format(message, parametres));
	}

	static void access$100(float distance)
	{
		distanceMin = distance;
	}

	static void access$700(Location location)
	{
		WDCallback callback = procedure;
		if (callback != null)
			callback.execute(new WDGeoPosition(location));
	}
}
