/*
 * Adds a colour string to a coordinate and exposes it as a third property beside latitude and
 * longitude. Every other property and the copying of coordinates are left to WDGglCoordonnee.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Marqueur d'une carte statique (type gglMarqueur) : sa position et sa couleur ; les marqueurs d'une même couleur
 * sont demandés ensemble.
 */
@WDTypeAlias(name = "gglMarqueur")
public class WDGglMarqueur extends WDGglCoordonnee
{
	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_LATITUDE, EWDPropriete.PROP_LONGITUDE, EWDPropriete.PROP_COULEUR };

	public static final ObjectCreator<WDGglMarqueur> CREATOR = new MarqueurFactory2();

	private String couleur = "";

	@Override
	public EWDPropriete[] getProprietes()
	{
		return PROPRIETES;
	}

	public final String getColor()
	{
		return couleur;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		return propriete == EWDPropriete.PROP_COULEUR ? new WDChaine(couleur) : super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		if (propriete == EWDPropriete.PROP_COULEUR)
		{
			couleur = valeur.getString();
		}
		else
		{
			super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// The parent copies the coordinates first, from a coordinate or a geoPosition. The colour
		// is then taken only when the value is a marker; otherwise it keeps its current value.
		super.setValeur(valeur);
		WDGglMarqueur m = valeur.checkType(WDGglMarqueur.class);
		if (m != null)
		{
			couleur = m.couleur;
		}
	}

	@Override
	public WDGglMarqueur getClone()
	{
		return (WDGglMarqueur) super.getClone();
	}

	@Override
	public void razVariable()
	{
		super.razVariable();
		couleur = "";
	}
}
