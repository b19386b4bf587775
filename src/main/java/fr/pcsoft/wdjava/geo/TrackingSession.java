package fr.pcsoft.wdjava.geo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;

/**
 * Demande de positions d'un suivi ({@link WDGeoTracking}) auprès d'un fournisseur. Chaque position est remise à
 * la procédure par une diffusion à l'application ({@link LocationReceiver}, sur le thread principal). Sans
 * position pendant deux intervalles, {@link GeoTrackingTask} relance la demande.
 */
final class TrackingSession implements LocationListener
{
	private static final String ACTION = TrackingSession.class.getName();

	private final LocationManager manager;
	private final String provider;
	private final long interval;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final GeoTrackingTask relance = new GeoTrackingTask(this);

	TrackingSession(LocationManager manager, String provider, long interval)
	{
		this.manager = manager;
		this.provider = provider;
		this.interval = interval;
	}

	void start()
	{
		manager.requestLocationUpdates(provider, interval, WDGeoTracking.getDistanceMin(), this, Looper.getMainLooper());
		handler.postDelayed(relance, 2 * Math.max(interval, 1000L));
	}

	void stop()
	{
		handler.removeCallbacks(relance);
		manager.removeUpdates(this);
	}

	static void _access$200(TrackingSession session)
	{
		session.stop();
		session.start();
	}

	@Override
	public void onLocationChanged(Location location)
	{
		handler.removeCallbacks(relance);
		handler.postDelayed(relance, 2 * Math.max(interval, 1000L));
		Context context = WDApplicationManager.getInstance().getContext();
		ContextCompat.registerReceiver(context, new LocationReceiver(this, location), new IntentFilter(ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
		context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()));
	}
}
