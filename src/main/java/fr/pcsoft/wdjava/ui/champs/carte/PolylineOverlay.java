package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;
import java.util.UUID;

class PolylineOverlay implements MapOverlay
{
	private Polyline   polyline	= null;		// La polyline

	private String id   	= UUID.randomUUID().toString();

	/**
	 * Crée le tracé de cet objet graphique sur la carte
	 * 
	 * @param aCoords la liste de coordonnées à relier
	 * @param map la carte Google configurée
	 * @param argb la couleur à utiliser
	 * @param alpha l'opacité à appliquer (en pourcentage)
	 * @param aWidth la largeur du trait
	 */
	public PolylineOverlay(List<LatLng> aCoords, GoogleMap map, int argb, int alpha, int aWidth)
	{
		if(argb == -1)
		{
			argb = MapOverlay.DEFAULT_COLOR;
		}

		alpha = alpha == -1 ? MapOverlay.DEFAULT_OPACITY : alpha;
		alpha = (int)(Math.max(0, Math.min(100, alpha)) * 2.55);

		// On applique l'alpha
		if(alpha < 255)
		{
			argb = (alpha << 24) | (argb & 0xFF0000) | (argb & 0x00FF00) | (argb & 0x0000FF);
		}

		int width = (aWidth == -1) ? MapOverlay.DEFAULT_WIDTH : aWidth;

		width = Math.max(1, width);
		PolylineOptions options = new PolylineOptions();
		options.addAll(aCoords);
		options.color(argb);
		options.geodesic(true);
		options.width(width);
		if(map != null)
		{
			polyline = map.addPolyline(options);
		}
	}

	@Override
	public void remove()
	{
		id = null;
		if(polyline != null)
		{
			polyline.remove();
			polyline = null;
		}
	}

	@Override
	public String getId()
	{
		return id;
	}

}
