package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.ChampView;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Panneau associé à chaque volet.<br>
 * Cette classe est héritière de <code>ChampView</code>.<br>
 * Elle trace le cadre extérieur de l'onglet et bloque les évènements tactiles
 * lorsque l'onglet n'est pas dans l'état 0.
 * 
 */
class VoletPanel extends ChampView
{
	/** Référence vers le volet associé */
	final WDVoletOnglet volet;


	/**
	 * Surcharge la méthode <code>dispatchDraw</code>.<br>
	 * Dans le cas où un cadre est spécifié, il est tracé.
	 * {@inheritDoc}
	 */
	@Override
	protected void dispatchDraw(Canvas pCanvas)
	{
		// On trace le cadre extérieur de l'onglet si nécessaire.
		Cadre cadre = volet.onglet.getCadreExterieur();
		if (cadre != null)
		{
			cadre.drawInViewAndPath(pCanvas,this,null);
		}
		super.dispatchDraw(pCanvas);
	}


	/**
	 * Surcharge la méthode <code>onInterceptTouchEvent</code>.<br>
	 * Cette méthode est appelée avant le <code>onTouchEvent</code>.
	 * {@inheritDoc}
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Si l'état de l'onglet n'est pas 0, les évènements sont interceptés
		// afin que les composants du volet ne les reçoivent pas.
		if (volet.onglet._getEtat() != Champ.ETAT_ACTIF)
		{
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}


	/**
	 * Ctor.
	 * @param pVolet le volet associé
	 * @param context contexte d'instanciation
	 */
	VoletPanel(WDVoletOnglet pVolet, Context context)
	{
		super(context);
		volet = pVolet;
	}
}
