package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.view.View;

/**
 * <p>Implémentation de la barre d'onglets d'un volet à hauteur imposée.</p>
 * <p>La classe <code>MeasuredTabStrip</code> redéfinit la méthode <code>onMeasure()</code> pour permettre la gestion de la taille des titres des onglets
 * en hauteur !</p>
 * 
 */
class MeasuredTabStrip extends OngletTabStrip
{
	/** Référence vers la fenêtre d'onglets parente */
	final PagerTabBar tabBar;


	/**
	 * On redéfinit la méthode onMeasure afin de pouvoir gérer taille verticale des
	 * titres.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec,View.MeasureSpec.makeMeasureSpec(tabBar.getMeasuredTabHeight(),View.MeasureSpec.EXACTLY));
	}


	/**
	 * Ctor.
	 * @param pagerTabBar fenêtre d'onglets parente
	 * @param context contexte d'instanciation
	 */
	MeasuredTabStrip(PagerTabBar pagerTabBar, Context context)
	{
		super(pagerTabBar,context);
		tabBar = pagerTabBar;
	}
}
