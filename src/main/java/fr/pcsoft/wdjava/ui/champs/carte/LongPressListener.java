package fr.pcsoft.wdjava.ui.champs.carte;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Appui long sur la carte (le « clic droit » du champ) : la carte Google garde les gestes pour elle, l'appui long
 * est rendu à la vue du champ comme un clic long.
 */
class LongPressListener implements GoogleMap.OnMapLongClickListener
{
	final WDChampCarteV2 champ;

	LongPressListener(WDChampCarteV2 champ)
	{
		this.champ = champ;
	}

	@Override
	public void onMapLongClick(LatLng position)
	{
		View vue = champ.getCompPrincipal();
		if (vue != null)
		{
			vue.performLongClick();
		}
	}
}
