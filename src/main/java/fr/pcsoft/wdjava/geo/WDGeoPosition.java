package fr.pcsoft.wdjava.geo;

import android.location.Location;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;

/**
 * Position géographique (type geoPosition) : latitude, longitude et les autres mesures d'une
 * {@link Location} Android. Une position créée sans mesure n'est pas valide.
 */
@WDTypeAlias(name = "geoPosition")
public class WDGeoPosition extends WDObjetPOO
{
	public static final ObjectCreator<WDGeoPosition> CREATOR = new WDGeoPositionFactory();

	private Location location;
	private boolean valide;
	private boolean positionCourante = false;

	public WDGeoPosition()
	{
		location = new Location("");
		valide = false;
	}

	public WDGeoPosition(double latitude, double longitude)
	{
		this();
		setLatitude(latitude);
		setLongitude(longitude);
	}

	/**
	 * Position mesurée (récepteur GPS, réseau...).
	 */
	public WDGeoPosition(Location mesure)
	{
		location = new Location(mesure);
		valide = true;
	}

	@Override
	protected int getTypeCode()
	{
		return 2001;
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	public final Location getLocation()
	{
		return location;
	}

	public final void setLatitude(double latitude)
	{
		location.setLatitude(latitude);
		valide = true;
	}

	public final void setLongitude(double longitude)
	{
		location.setLongitude(longitude);
		valide = true;
	}

	public final void setAltitude(double altitude)
	{
		location.setAltitude(altitude);
	}

	public final Double getLatitude()
	{
		return location.getLatitude();
	}

	public final Double getLongitude()
	{
		return location.getLongitude();
	}

	public final Double getAltitude()
	{
		return location.getAltitude();
	}

	/**
	 * @param millis instant de la mesure, en millisecondes depuis le 01/01/1970 (texte)
	 */
	public final void setDateTime(String millis)
	{
		location.setTime(Long.parseLong(millis.trim()));
	}

	/**
	 * @return l'instant de la mesure, en millisecondes depuis le 01/01/1970
	 */
	public final long getDateTime()
	{
		return location.getTime();
	}

	public final void setValide(boolean valide)
	{
		this.valide = valide;
	}

	/**
	 * Indique que la position est celle de l'appareil (mesurée), et non une position saisie.
	 */
	public final void setCurrentPosition(boolean positionCourante)
	{
		this.positionCourante = positionCourante;
	}

	/**
	 * @return vrai si la position a reçu des coordonnées
	 */
	public final boolean estValide()
	{
		return valide;
	}

	/**
	 * @return les coordonnées sous la forme "latitude,longitude" (point décimal)
	 */
	public final String getCoordonneesTexte()
	{
		return location.getLatitude() + "," + location.getLongitude();
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDGeoPosition position = valeur.checkType(WDGeoPosition.class);
		if (position != null)
		{
			location = new Location(position.location);
			valide = position.valide;
		}
		else
		{
			super.setValeur(valeur);
		}
	}

	@Override
	public WDObjet getClone()
	{
		WDGeoPosition clone = (WDGeoPosition) super.getClone();
		clone.location = new Location(location);
		return clone;
	}

	@Override
	public void razVariable()
	{
		location = new Location("");
		valide = false;
	}
}
