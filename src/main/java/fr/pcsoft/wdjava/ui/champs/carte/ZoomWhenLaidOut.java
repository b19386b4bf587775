/*
 * Applies a requested zoom level once the map view is laid out and no animation is running,
 * re-posting itself to the main-thread handler until both hold.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.thread.MainThread;

class ZoomWhenLaidOut implements Runnable
{
	final WDChampCarteV2		champ;
	final int		zoom;
	
	@Override
	public void run()
	{
		// si l'élément a été released, on ne recommance pas le traitement 
		if(champ.isReleased())
		{
			return;
		}
		if(ViewCompat.isLaidOut(champ.mapView) && !champ.animationEnCours)
		{
			champ.zoomSur(zoom);
			// Clearing zoomRunnable marks that no zoom is pending; on release the loop ends
			// without touching it.
			champ.zoomRunnable = null;
		}
		else
		{
			MainThread.getHandler().post(this);
		}
	}

	ZoomWhenLaidOut(WDChampCarteV2 champMap, int aZoom)
	{
		champ = champMap;
		zoom = aZoom;
	}

}
