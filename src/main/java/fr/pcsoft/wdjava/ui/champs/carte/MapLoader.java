package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

/**
 * Attente (dans le thread principal) que la carte Google du champ soit prête : la tâche s'achève quand
 * {@link WDChampCarteV2#onMapReady} la notifie, ou à l'expiration du délai.
 */
class MapLoader extends BackgroundTask<Object>
{
	private static final int DELAI_MS = 30000;

	final WDChampCarteV2 champ;

	MapLoader(WDChampCarteV2 champ)
	{
		this.champ = champ;
		setFlags(FLAG_TIMEOUT);
		setDelay(DELAI_MS);
	}

	@Override
	protected void work()
	{
		if (champ.googleMap != null)
		{
			markFinished();
		}
	}
}
