package fr.pcsoft.wdjava.ui.champs.pub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import fr.pcsoft.wdjava.ui.activite.ActivityListener;

/**
 * The view of an ad control: it asks the ad service for an ad of its size and shows it; the ad's events go to
 * the control through a {@link PubAdListener}. It follows its window's activity (the service is paused with it).
 */
class WDAdView extends FrameLayout implements ActivityListener
{
	private final AdSize taille;
	private PubAdListener listener;
	private AdService.Annonce annonce = null;
	private boolean publiciteChargee = false;
	private boolean chargementEnCours = false;
	private boolean libere = false;

	WDAdView(WDChampPub champ, Context contexte, AdSize taille)
	{
		super(contexte);
		this.taille = taille;
		this.listener = new PubAdListener(this, champ);
	}

	/**
	 * Asks the service for an ad (unless a request is already under way).
	 */
	final void chargerPublicite()
	{
		if(libere || chargementEnCours)
			return;
		chargementEnCours = true;
		annonce = AdService.charger(this, taille, new AdRequest.Builder().build(), listener);
	}

	/**
	 * The request ended (with an ad or without).
	 */
	final void terminerChargement()
	{
		chargementEnCours = false;
	}

	final boolean isChargementEnCours()
	{
		return chargementEnCours;
	}

	final void setPubliciteChargee(boolean chargee)
	{
		publiciteChargee = chargee;
	}

	final boolean isPubliciteChargee()
	{
		return publiciteChargee;
	}

	/**
	 * @return true if the service gives test ads
	 */
	final boolean isModeTest()
	{
		return AdService.isModeTest();
	}

	final AdSize getTaille()
	{
		return taille;
	}

	/**
	 * Releases the ad; the view is not used afterwards.
	 */
	final void liberer()
	{
		libere = true;
		if(annonce != null)
		{
			annonce.detruire();
			annonce = null;
		}
		listener = null;
		removeAllViews();
	}

	@Override
	public void onCreate(Activity activite, Bundle etatSauve)
	{
	}

	@Override
	public void onStart(Activity activite)
	{
	}

	@Override
	public void onResume(Activity activite)
	{
		if(annonce != null)
			annonce.reprendre();
	}

	@Override
	public void onPause(Activity activite)
	{
		if(annonce != null)
			annonce.suspendre();
	}

	@Override
	public void onStop(Activity activite)
	{
	}

	@Override
	public void onDestroy(Activity activite)
	{
		liberer();
	}

	@Override
	public void onFinish(Activity activite)
	{
	}

	@Override
	public void onConfigurationChanged(Activity activite, Configuration configuration)
	{
	}

	@Override
	public void onSaveInstanceState(Activity activite, Bundle etat)
	{
	}

	@Override
	public void onLowMemory(Activity activite)
	{
	}

	@Override
	public void onNewIntent(Activity activite, Intent intent)
	{
	}

	@Override
	public void onActivityResult(Activity activite, int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public boolean onBackPressed()
	{
		return false;
	}

	@Override
	public void onSelectOption(Activity activite, MenuItem item)
	{
	}
}
