package fr.pcsoft.wdjava.ui.champs.pub;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * The listener that listens for Ad events and does something with the ad view when the ad view receives these events.
 */
class PubAdListener extends AdListener
{
	/*
	 * @see com.google.android.gms.ads.AdListener#onAdLoaded()
	 */
	@Override
	public void onAdLoaded()
	{
		adView.setPubliciteChargee(true);
		adView.terminerChargement();
		// Traitement de chargement de la publicité
		champ.appelPCode(1133);
	}

	/*
	 * @see com.google.android.gms.ads.AdListener#onAdLeftApplication()
	 */
	@Override
	public void onAdLeftApplication()
	{
		if (champ._getEtat() == WDChampPub.ETAT_ACTIF)
		{
			champ.appelPCode(WDChampPub.PCODE_CLIC);
		}
	}

	@Override
	public void onAdFailedToLoad(int _errorCode)
	{
		adView.terminerChargement();

		int _codeErreur = 1;
		switch (_errorCode)
		{
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
			{
				_codeErreur = 2;
				break;
			}
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
			{
				_codeErreur = 3;
				break;
			}
			case AdRequest.ERROR_CODE_NO_FILL:
			{
				_codeErreur = 4;
				break;
			}
		}
		// Traitement d'erreur de chargement de la publicité
		champ.appelPCode(1134, new WDEntier4(_codeErreur));
	}

	PubAdListener(WDAdView _adView, WDChampPub _champ)
	{
		adView = _adView;
		champ = _champ;
	}

	private final WDAdView		adView;
	private final WDChampPub	champ;
	}
