package fr.pcsoft.wdjava.net;

import android.telephony.PhoneStateListener;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Suit l'état de la connexion de données mobile et le transmet (connecté 1, en cours 2, déconnecté 3) à la
 * procédure indiquée à {@link TelephonyUtils#setStateCallback}.
 */
class DataStateListener extends PhoneStateListener
{
	@Override
	public void onDataConnectionStateChanged(int state)
	{
		final WDCallback callback = TelephonyUtils.callback;
		if (callback != null)
		{
			callback.execute(new WDObjet[] { new WDEntier4(TelephonyUtils.mapDataState(state)) });
		}
	}
}
