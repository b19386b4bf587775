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
	private int flags = 0;
	private int rangCreation = 0;
	private android.util.SparseArray<Object> proprietes = null;
	private java.util.HashMap<String, Object> proprietesNommees = null;
	private java.util.BitSet enroulements = null;
	private java.util.HashMap<Object, Integer> couleursFond = null;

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
	 * A row of the zone <code>owner</code> holding the values <code>valeurs</code>, in the order of the attributes.
	 */
	protected Record(RepeteeOwner owner, WDObjet[] valeurs)
	{
		this((WDZoneRepetee) owner);
		for(int i = 0; valeurs != null && i < valeurs.length; i++)
			setValeurAttribut(i, valeurs[i]);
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

	/**
	 * @return the value itself (not the assignable slot) the row holds for the attribute of index <code>indice</code>
	 */
	public WDObjet getAttributeValue(int indice)
	{
		return getValeurAttribut(indice).getValeur();
	}

	/**
	 * Sets (<code>actif</code> true) or clears the state bits <code>flag</code> of the row.
	 */
	public void setFlag(int flag, boolean actif)
	{
		flags = actif ? flags | flag : flags & ~flag;
	}

	public void setValeurAttribut(int indice, WDObjet valeur)
	{
		getValeurAttribut(indice).setValeur(valeur);
	}

	/**
	 * @return the property <code>id</code> of the row (10: its height in pixels), null if not set
	 */
	public Object getProperty(int id)
	{
		return proprietes != null ? proprietes.get(id) : null;
	}

	/**
	 * @return the property of the row named <code>nom</code>, null if not set
	 */
	public Object getProperty(String nom)
	{
		return proprietesNommees != null ? proprietesNommees.get(nom) : null;
	}

	public Object getValue(String nom)
	{
		return getProperty(nom);
	}

	public void setProperty(int id, Object valeur)
	{
		if(proprietes == null)
			proprietes = new android.util.SparseArray<Object>();
		proprietes.put(id, valeur);
	}

	/**
	 * @return the colour of the row's text; null: the row takes the zone's (a row has no colour of its own)
	 */
	public fr.pcsoft.wdjava.ui.color.ColorValue getTextColor()
	{
		return null;
	}

	/**
	 * @return the background colour (Android colour) of the cell of the column in the row, 0 if not set
	 */
	public int getBackgroundColor(fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnBase colonne)
	{
		final Integer couleur = couleursFond != null ? couleursFond.get(colonne) : null;
		return couleur != null ? couleur : 0;
	}

	public void setBackgroundColor(fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnBase colonne, int couleur)
	{
		if(couleursFond == null)
			couleursFond = new java.util.HashMap<Object, Integer>();
		couleursFond.put(colonne, couleur);
	}

	/**
	 * @return the state of the row (0: active)
	 */
	public int _getEtat()
	{
		return 0;
	}

	/**
	 * @return true if the group of the break link <code>liaison</code> holding the row is collapsed
	 */
	public boolean isCollapsed(int liaison)
	{
		return enroulements != null && enroulements.get(liaison);
	}

	void setCollapsed(int liaison, boolean enroule)
	{
		if(enroulements == null)
			enroulements = new java.util.BitSet();
		enroulements.set(liaison, enroule);
	}

	/**
	 * @return false while the row is inside a collapsed group
	 */
	public boolean isVisible()
	{
		return enroulements == null || enroulements.isEmpty();
	}

	/**
	 * @return the model position of the first row of the group of the break link <code>liaison</code> holding
	 * the row, -1 if the zone has no such link
	 */
	public int getIndiceDebutRupture(int liaison)
	{
		final RuptureRange range = zone.getLiaisonRuptureAt(liaison);
		return range != null ? zone.getIndiceHautRupture(range, zone.getIndiceLigne(this) - 1) : -1;
	}

	int getRangCreation()
	{
		return rangCreation;
	}

	void setRangCreation(int rang)
	{
		rangCreation = rang;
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
