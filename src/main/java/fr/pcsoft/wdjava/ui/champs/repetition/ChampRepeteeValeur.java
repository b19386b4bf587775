package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Classe définissant un élément de répétée dont la valeur est personnalisée.
 */
public class ChampRepeteeValeur extends Record
{

	/**
	 * Valeur mémorisée associée.
	 */
	private WDObjet memorizedObjet;

	/**
	 * Constructeur.
	 */
	public ChampRepeteeValeur(RepeteeOwner parent, WDObjet[] valeurs, WDObjet valeur)
	{
		super(parent, valeurs);
		memorizedObjet = valeur;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getValeurMemorisee()
	{
		return memorizedObjet;
	}
}
