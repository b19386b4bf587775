package fr.pcsoft.wdjava.ui.champs.repetition;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.WDBaseProxy;

/**
 * A row of a repeated zone: the value of each of the zone's attributes in that row. The code reaches a row
 * with <code>ZONE[n]</code> and an attribute of it with <code>ZONE[n].ATT</code>.
 */
public class Record extends WDObjet
{
	private final WDZoneRepetee zone;
	private final List<WDObjet> valeurs = new ArrayList<WDObjet>();

	/**
	 * The value of an attribute in a row: any value; an assignment replaces it by a copy of the value given.
	 */
	private static final class ValeurAttribut extends WDBaseProxy
	{
		private WDObjet valeur;

		ValeurAttribut(WDObjet valeur)
		{
			this.valeur = valeur;
		}

		@Override
		public WDObjet getRefProxy()
		{
			return valeur;
		}

		@Override
		public void setValeur(WDObjet nouvelle)
		{
			final WDObjet source = nouvelle != null ? nouvelle.getValeur() : null;
			valeur = source != null ? source.getClone() : new WDChaine("");
		}
	}

	protected Record(WDZoneRepetee zone)
	{
		this.zone = zone;
	}

	/**
	 * @return the zone the row belongs to
	 */
	public WDZoneRepetee getZoneRepetee()
	{
		return zone;
	}

	/**
	 * @return the value the row holds for the attribute of index <code>indice</code> (from 0)
	 */
	public WDObjet getValeurAttribut(int indice)
	{
		while(valeurs.size() <= indice)
			valeurs.add(null);
		WDObjet valeur = valeurs.get(indice);
		if(valeur == null)
		{
			final WDAttributZR attribut = zone.getAttributAt(indice);
			valeur = new ValeurAttribut(attribut != null ? attribut.getValeurDefautAttribut() : new WDChaine(""));
			valeurs.set(indice, valeur);
		}
		return valeur;
	}

	public void setValeurAttribut(int indice, WDObjet valeur)
	{
		getValeurAttribut(indice).setValeur(valeur);
	}

	/**
	 * @return the row's value of the attribute named <code>nom</code>, null if the zone has no such attribute
	 */
	@Override
	public WDObjet getElement(String nom, boolean erreur)
	{
		final WDAttributZR attribut = zone.getAttribut(nom);
		if(attribut != null)
			return getValeurAttribut(attribut.getIndiceAttribut());
		return super.getElement(nom, erreur);
	}

	/**
	 * @return the position of the row in its zone (from 1), 0 once it left the zone
	 */
	public int getIndice()
	{
		return zone.getIndiceLigne(this);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		if(propriete == EWDPropriete.PROP_NOM)
			return new WDChaine(getNom());
		return super.getProp(propriete);
	}

	/**
	 * @return the row's name: the zone's name followed by the row's position
	 */
	protected String getNom()
	{
		return zone.getName() + "[" + getIndice() + "]";
	}

	@Override
	public String getNomType()
	{
		return zone.getNomType();
	}

	@Override
	public void release()
	{
		valeurs.clear();
	}
}
