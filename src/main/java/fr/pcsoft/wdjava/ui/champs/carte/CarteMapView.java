package fr.pcsoft.wdjava.ui.champs.carte;

import android.content.Context;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

class CarteMapView extends MapView
{
	final WDChampCarteV2	champ;
	
	CarteMapView(WDChampCarteV2 champMap, Context context, GoogleMapOptions options)
	{
		super(context, options);

		champ = champMap;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		if(champ.mapListener != null)
		{
			if(champ.mapView != null && champ.googleMap == null)
			{
				// si on n'a pas encore initié la map
				if(!champ.mapViewCree)
				{
					// on le fait juste si on ne l'a pas déjà fait
					champ.mapView.onCreate(null);
					champ.mapViewCree = true;
				}
			}
		}
	}

	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		boolean result = super.dispatchTouchEvent(event);
		champ.onTouch(champ.mapView, event);
		return result;
	}
}
