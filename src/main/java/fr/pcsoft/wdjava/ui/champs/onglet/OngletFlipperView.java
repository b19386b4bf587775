package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

import java.util.Iterator;

public class OngletFlipperView extends TabBarBase
{
	// Flipper contenant les pages
	private ViewFlipper flipper;


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void buildTabs ()
	{
		// On ajoute tous les volets au flipper
		Iterator<WDVoletOnglet> i = tabs.iterator();
		while (i.hasNext())
		{
			flipper.addView(i.next().getPanel());
		}
		if ((tabFlags & 0x10) != 0)
		{
			// Pas de bandeau, on n'instancie pas de TabStrip, et on n'affiche que le flipper !
			addView(flipper,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		}
		else
		{
			// Construction de la barre d'onglets
			TabStrip ongletsBar = new TabStrip(ActivityManager2.getCurrentActivity(),this);
			ongletsBar.rebuildTabs();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1f;
			addView(flipper,lp);
			if ((tabFlags & 0x200) > 0)
			{
				addView(ongletsBar,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			else
			{
				// On ajoute le bandeau d'onglets
				addView(ongletsBar,0,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}


	public OngletFlipperView (Context context)
	{
		super(context);
		flipper = new ViewFlipper(context);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCurrentTab (int index, boolean smoothScroll)
	{
		if (index != getCurrentTab())
		{
			flipper.setDisplayedChild(index);
			// Avertissement des différents écouteurs de l'évènement de changement de volet
			if (tabListeners != null && !tabListeners.isEmpty())
			{
				for (VoletSelectionListener vsl : tabListeners)
				{
					vsl.onSelectionVolet(index);
				}
			}
		}
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCurrentTab ()
	{
		return flipper.getDisplayedChild();
	}
}
