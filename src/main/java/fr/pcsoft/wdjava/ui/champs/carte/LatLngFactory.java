package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.model.LatLng;

/**
 * Fabrique de positions LatLng à partir d'une latitude et d'une longitude.
 */
class LatLngFactory
      extends CoordinateFactory<LatLng>
{
	private 
	LatLngFactory()
	{
	}

	/** Constructeur accessible depuis le package. */
	LatLngFactory(CarteMapView unused)
	{
		this();
	}
	
	/** {@inheritDoc} */
	@Override
	public
  LatLng creerCoordonnee(double _latitude, double _longitude)
	{
		return new LatLng(_latitude, _longitude);
	}
}
