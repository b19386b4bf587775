package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * An item of a list control: the text it shows and its stored value (<code>..ValeurMémorisée</code>).
 */
public class ListItem extends WDObjet
{
	private final ChampListe champ;
	private final String libelle;
	private final String valeurMemorisee;

	public ListItem(ChampListe champ, String libelle, String valeurMemorisee)
	{
		this.champ = champ;
		this.libelle = libelle != null ? libelle : "";
		this.valeurMemorisee = valeurMemorisee != null ? valeurMemorisee : this.libelle;
	}

	@Override
	public String getString()
	{
		return libelle;
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDChaine(libelle);
	}

	@Override
	public WDObjet getValeurMemorisee()
	{
		return new WDChaine(valeurMemorisee);
	}

	/**
	 * @return the list the item belongs to
	 */
	public ChampListe getChamp()
	{
		return champ;
	}
}
