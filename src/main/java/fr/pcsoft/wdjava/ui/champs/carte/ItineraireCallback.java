package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * Fin du déplacement animé de la caméra : l'animation du champ est terminée et la procédure indiquée reçoit vrai
 * (position atteinte) ou faux (déplacement interrompu).
 */
class ItineraireCallback implements GoogleMap.CancelableCallback
{
	final WDChampCarteV2 champ;
	final WDCallback callback;

	ItineraireCallback(WDChampCarteV2 champ, WDCallback callback)
	{
		this.champ = champ;
		this.callback = callback;
	}

	@Override
	public void onFinish()
	{
		terminer(true);
	}

	@Override
	public void onCancel()
	{
		terminer(false);
	}

	private void terminer(boolean atteinte)
	{
		champ.animationEnCours = false;
		if (callback != null)
		{
			callback.execute(new WDObjet[] { new WDBooleen(atteinte) });
		}
	}
}
