/*
 * Builds the Google Maps Marker that shows one WLanguage marker and keeps the two together.
 * Position, title, description, icon and anchor come from the object that getClone returns for the
 * source. The Marker exists only when a map was given; clicks and removal go through the entry.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import android.location.Location;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.ui.utils.BitmapHelper;

/**
 * Un marqueur WLangage posé sur la carte Google : la copie du marqueur et le Marker qui l'affiche.
 */
class MarkerEntry
{
	private final WDMarqueur marqueur;
	private Marker marker;

	MarkerEntry(WDMarqueur source, GoogleMap map, Drawable iconeCarte)
	{
		marqueur = (WDMarqueur) source.getClone();
		// The marker must carry a WDGeoPosition as PROP_POSITION; it is read without any check.
		Location position = ((WDGeoPosition) marqueur.getProp(EWDPropriete.PROP_POSITION)).getLocation();
		MarkerOptions options = new MarkerOptions().position(new LatLng(position.getLatitude(), position.getLongitude()))
			.title(marqueur.getName()).snippet(marqueur.getDescription());
		// The marker's own drawable comes first and the icon given for the whole map is the
		// fallback; with neither, Google Maps draws its default pin.
		Drawable icone = marqueur.getDrawable();
		if (icone == null)
		{
			icone = iconeCarte;
		}
		if (icone != null)
		{
			Bitmap bitmap = BitmapHelper.toBitmap(icone, icone.getIntrinsicWidth(), icone.getIntrinsicHeight());
			options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
		}
		// The anchor is the fraction of the icon placed on the position, (0, 0) being its top-left
		// corner; any other alignment centres the icon.
		switch (marqueur.getAlignment())
		{
			case WDMarqueur.ALIGNEMENT_GAUCHE:
				options.anchor(0f, 0.5f);
				break;
			case WDMarqueur.ALIGNEMENT_DROITE:
				options.anchor(1f, 0.5f);
				break;
			case WDMarqueur.ALIGNEMENT_HAUT:
				options.anchor(0.5f, 0f);
				break;
			case WDMarqueur.ALIGNEMENT_BAS:
				options.anchor(0.5f, 1f);
				break;
			default:
				options.anchor(0.5f, 0.5f);
		}
		marker = map != null ? map.addMarker(options) : null;
	}

	final Marker getMarker()
	{
		return marker;
	}

	final String getName()
	{
		return marqueur.getName();
	}

	final WDMarqueur getMarqueur()
	{
		return marqueur;
	}

	/**
	 * Clic sur le marqueur : sa procédure s'il en a une, sinon sa bulle (nom et description).
	 */
	final void onClick(WDChampCarteV2 champ)
	{
		if (!marqueur.dispatchClick(champ) && marker != null)
		{
			marker.showInfoWindow();
		}
	}

	final void release()
	{
		if (marker != null)
		{
			marker.remove();
			// Clearing the field makes a second release, and a later click, skip the removed
			// Marker.
			marker = null;
		}
	}
}
