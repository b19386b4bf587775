/*
 * Bridges a Google map snapshot to a user callback: the ready bitmap is wrapped in a WDImage and
 * passed as the callback's only argument.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

class SnapshotCallbackAdapter implements GoogleMap.SnapshotReadyCallback
{

	final WDChampCarteV2		champ;
	final WDCallback	callback;

	@Override
	public void onSnapshotReady(Bitmap bitmap)
	{
		WDImage imageCarte = new WDImage(bitmap);

		// The callback's return value is ignored.
		callback.execute(new WDObjet[] { imageCarte });
	}

	SnapshotCallbackAdapter(WDChampCarteV2 champMap, WDCallback aCallback)
	{
		champ = champMap;
		callback = aCallback;
	}
}
