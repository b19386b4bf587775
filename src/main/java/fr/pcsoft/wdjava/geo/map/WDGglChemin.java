/*
 * Describes a path for a static map: a list of coordinates created on first use, plus an integer
 * colour, line width and transparency that the map code reads through the package-level getters.
 * The points are exposed only as a collection, through getPoints or the POINT property, and are
 * changed through that collection, since setProp has no POINT case. Copies made by assignment or
 * cloning get their own list, so two paths never share points.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Chemin tracé sur une carte statique (type gglChemin) : ses points (gglCoordonnée), sa couleur, son épaisseur et
 * sa transparence en pourcentage. Un chemin se trace à partir de deux points.
 */
@WDTypeAlias(name = "gglChemin")
public class WDGglChemin extends WDObjetPOO
{
	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_POINT, EWDPropriete.PROP_COULEUR, EWDPropriete.PROP_EPAISSEURTRAIT, EWDPropriete.PROP_TRANSPARENCE };

	public static final ObjectCreator<WDGglChemin> CREATOR = new CheminFactory();

	/**
	 * Null until first asked for; isValid and hasPoints treat null as zero points.
	 */
	private CoordonneeList points = null;
	private int couleur = 0;
	private int epaisseur = 5;
	private int transparence = 0;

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

	final boolean isValid()
	{
		// A path needs at least two points to be drawn, so with a single point this gives false
		// while hasPoints gives true.
		return points != null && points.getNbElementTotal() >= 2;
	}

	final boolean hasPoints()
	{
		return points != null && points.getNbElementTotal() > 0;
	}

	final IWDCollection getPoints()
	{
		if (points == null)
		{
			points = new CoordonneeList();
		}
		return points;
	}

	final int getColor()
	{
		return couleur;
	}

	final int getLineWidth()
	{
		return epaisseur;
	}

	final int getTransparency()
	{
		return transparence;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_POINT:
				// Creates the list on first read, so reading the property of an empty path leaves
				// it holding an empty list.
				return (WDObjet) getPoints();
			case PROP_COULEUR:
				return new WDEntier4(couleur);
			case PROP_EPAISSEURTRAIT:
				return new WDEntier4(epaisseur);
			case PROP_TRANSPARENCE:
				return new WDEntier4(transparence);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
			case PROP_COULEUR:
				couleur = valeur.getInt();
				break;
			case PROP_EPAISSEURTRAIT:
				epaisseur = valeur.getInt();
				break;
			case PROP_TRANSPARENCE:
				transparence = valeur.getInt();
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDGglChemin c = valeur.checkType(WDGglChemin.class);
		if (c != null)
		{
			couleur = c.couleur;
			epaisseur = c.epaisseur;
			transparence = c.transparence;
			// Clones the source list so that later edits to either path stay apart. A source with
			// no list leaves this path with no list as well.
			points = c.points != null ? (CoordonneeList) c.points.getClone() : null;
		}
		else
		{
			super.setValeur(valeur);
		}
	}

	@Override
	public WDGglChemin getClone()
	{
		WDGglChemin clone = (WDGglChemin) super.getClone();
		clone.points = points != null ? (CoordonneeList) points.getClone() : null;
		return clone;
	}

	@Override
	public void razVariable()
	{
		points = null;
		couleur = 0;
		// The width goes back to 5, the field's initial value, not to zero.
		epaisseur = 5;
		transparence = 0;
	}
}
