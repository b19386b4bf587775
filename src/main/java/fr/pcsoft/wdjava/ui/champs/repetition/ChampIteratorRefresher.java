package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;

/**
 * Conteneur construisant ses champs à partir de l'itérateur de champs de la rupture. <br>
 */
class ChampIteratorRefresher extends RepeatItemContainer
{
	private final RuptureRepetitionView ruptureRepetition;

	ChampIteratorRefresher(RuptureRepetitionView ruptureRepetition, Context context)
	{
		super(ruptureRepetition.renderer, context);
		this.ruptureRepetition = ruptureRepetition;
	}

	/**
	 * Création des champs. <br>
	 * Redéfini ici pour construire les champs à partir de l'itérateur de la rupture.
	 */
	@Override
	protected void createChamps()
	{
		initChamps(ruptureRepetition.rupture.getChampIterator());
	}
}
