/*
 * STAND-IN for the ad network (the ad servers that the ad control asks for its ads cannot be reached here).
 * A request is answered on the main thread as the network answers a request it has no ad for: the listener
 * gets onAdFailedToLoad(ERROR_CODE_NO_FILL). No ad is ever shown; the stand-in serves no real ads, so it
 * reports the test mode.
 */
package fr.pcsoft.wdjava.ui.champs.pub;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

final class AdService
{
	/**
	 * An ad request and the ad it brings, shown in its view.
	 */
	static final class Annonce
	{
		private AdListener listener;

		Annonce(AdListener listener)
		{
			this.listener = listener;
		}

		void suspendre()
		{
		}

		void reprendre()
		{
		}

		void detruire()
		{
			listener = null;
		}
	}

	private AdService()
	{
	}

	static boolean isModeTest()
	{
		return true;
	}

	/**
	 * Asks for an ad of the size, to show in <code>conteneur</code>; the answer goes to <code>listener</code>.
	 */
	static Annonce charger(ViewGroup conteneur, AdSize taille, AdRequest requete, AdListener listener)
	{
		final Annonce annonce = new Annonce(listener);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				final AdListener l = annonce.listener;
				if(l != null)
					l.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
		return annonce;
	}
}
