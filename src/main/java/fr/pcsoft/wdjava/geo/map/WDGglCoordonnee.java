/*
 * Stores one latitude and longitude pair as doubles. The map code reads it through getLatitude and
 * getLongitude, and programs through the LATITUDE and LONGITUDE properties. Both values start at 0
 * and return to 0 on reset. WDGglMarqueur extends this class and relies on its setValeur to copy
 * the coordinates before it adds its colour.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

/**
 * Coordonnée d'une carte statique (type gglCoordonnée) : un point d'un chemin, ou l'écart de latitude et de longitude
 * de la zone à montrer.
 */
@WDTypeAlias(name = "gglCoordonnée")
public class WDGglCoordonnee extends WDObjetPOO
{
	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_LATITUDE, EWDPropriete.PROP_LONGITUDE };

	public static final ObjectCreator<WDGglCoordonnee> CREATOR = new CoordonneeFactory();

	private double latitude = 0;
	private double longitude = 0;

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	@Override
	public EWDPropriete[] getProprietes()
	{
		return PROPRIETES;
	}

	public final double getLatitude()
	{
		return latitude;
	}

	public final double getLongitude()
	{
		return longitude;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_LATITUDE:
				return new WDReel(latitude);
			case PROP_LONGITUDE:
				return new WDReel(longitude);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
			case PROP_LATITUDE:
				latitude = valeur.getDouble();
				break;
			case PROP_LONGITUDE:
				longitude = valeur.getDouble();
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	/**
	 * Reçoit une autre coordonnée, ou les coordonnées d'une geoPosition.
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		WDGglCoordonnee c = valeur.checkType(WDGglCoordonnee.class);
		// The geoPosition lookup runs only when the value is not a coordinate, so a coordinate
		// always takes the first branch.
		WDGeoPosition p = c == null ? valeur.checkType(WDGeoPosition.class) : null;
		if (c != null)
		{
			latitude = c.latitude;
			longitude = c.longitude;
		}
		else if (p != null)
		{
			// Only latitude and longitude are taken from the position; its altitude and its
			// validity flag are not kept.
			latitude = p.getLocation().getLatitude();
			longitude = p.getLocation().getLongitude();
		}
		else
		{
			super.setValeur(valeur);
		}
	}

	@Override
	public WDGglCoordonnee getClone()
	{
		// Needs no extra copying because both fields are primitives.
		return (WDGglCoordonnee) super.getClone();
	}

	@Override
	public void razVariable()
	{
		latitude = 0;
		longitude = 0;
	}
}
