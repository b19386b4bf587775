/*
 * One-shot broadcast receiver: the first broadcast passes the Location stored at construction to
 * WDGeoTracking.access$700.
 */
package fr.pcsoft.wdjava.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

class LocationReceiver extends BroadcastReceiver
{
	final TrackingSession owner;
	final Location location;

	LocationReceiver(TrackingSession lOwner,Location lLocation)
	{
		super();
		owner=lOwner;
		location=lLocation;
	}

	@Override
	public void onReceive(Context context,Intent intent)
	{
		try
		{
			WDGeoTracking.access$700(location);
		} finally
		{
			// finally unregisters even if that call throws.
			context.unregisterReceiver(this);
		}
	}

}
