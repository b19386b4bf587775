package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

/**
 * Fabrique des coordonnées propres à une carte (LatLng de Google Maps...) : à partir d'une latitude et d'une
 * longitude, ou d'une valeur WLangage qui porte une position (geoPosition, Marqueur, Adresse).
 */
abstract class CoordinateFactory<T>
{
	public abstract T creerCoordonnee(double latitude, double longitude);

	/** Même création, sous le nom du décodage des tracés d'itinéraire. */
	final T createCoordinate(double latitude, double longitude)
	{
		return creerCoordonnee(latitude, longitude);
	}

	/**
	 * @return la coordonnée de la position portée par la valeur
	 * @throws GeoException si la valeur ne porte pas de position valide
	 */
	public T convertir(WDObjet valeur) throws GeoException
	{
		WDGeoPosition position = valeur.checkType(WDGeoPosition.class);
		if (position == null)
		{
			switch (valeur.getTypeVarExt())
			{
				case 2010: // Adresse
				case 2011: // Marqueur
					position = (WDGeoPosition) valeur.getProp(EWDPropriete.PROP_POSITION);
					break;
				default:
					break;
			}
		}
		if (position == null || !position.estValide())
		{
			throw new GeoException(valeur.getNomType());
		}
		return creerCoordonnee(position.getLocation().getLatitude(), position.getLocation().getLongitude());
	}
}
