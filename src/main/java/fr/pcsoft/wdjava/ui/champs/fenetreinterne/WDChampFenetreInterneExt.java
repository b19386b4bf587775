package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * An internal-window pager: a ViewPager that shows one internal window per page of its model (one per element
 * of its source); the user swipes from one page to the next, and the pages' windows are loaded when shown and
 * released beyond the number of windows kept before recycling.
 */
public abstract class WDChampFenetreInterneExt extends Champ implements ViewPager.OnPageChangeListener
{
	protected final DataModel dataModel;
	private ViewPager pager;
	private final PagesAdapter adapter = new PagesAdapter();
	private String nomFenetre;
	private WDObjet[] parametres;
	private int nbFenetreAvantRecyclage = 3;
	private boolean balayageVertical;

	public WDChampFenetreInterneExt()
	{
		dataModel = creerModeleDonnees();
	}

	/**
	 * @return the model that gives the pager its pages
	 */
	protected abstract DataModel creerModeleDonnees();

	public void setFenetreInterne(String nomFenetre, WDObjet[] parametres)
	{
		this.nomFenetre = nomFenetre;
		this.parametres = parametres;
	}

	/**
	 * @return true once a page's internal window is loaded
	 */
	public boolean isFenetreCree()
	{
		for( int i = 0; i < dataModel.getNbPages(); i++ )
		{
			if( dataModel.getPage(i).fenetreInterne != null )
			{
				return true;
			}
		}
		return false;
	}

	public int getNbFenetreInterne()
	{
		return dataModel.getNbPages();
	}

	public boolean isBalayageVertical()
	{
		return balayageVertical;
	}

	/**
	 * Keeps up to <code>nbFenetres</code> internal windows loaded around the current page.
	 */
	public void setNbFenetreAvantRecyclage(int nbFenetres)
	{
		nbFenetreAvantRecyclage = nbFenetres;
		if( pager != null )
		{
			pager.setOffscreenPageLimit(Math.max(1, (nbFenetres - 1) / 2));
		}
	}

	/**
	 * Shows the page at <code>position</code>; <code>anime</code> scrolls to it.
	 */
	public void setPositionFenetreInterne(int position, boolean reinitialiser, boolean anime)
	{
		if( position < 0 || position >= dataModel.getNbPages() )
		{
			return;
		}
		if( pager != null )
		{
			pager.setCurrentItem(position, anime);
		}
		if( position != dataModel.indicePageCourante )
		{
			onPageSelected(position);
		}
	}

	/**
	 * Browses the source automatically (controls with an automatic browse only).
	 */
	public void majParcoursAuto(String parcours)
	{
	}

	protected boolean isAvecParcoursAuto()
	{
		return false;
	}

	/**
	 * Tells the control that <code>page</code> is now shown (or hidden).
	 */
	protected void onPageAffichee(Page page, boolean affichee)
	{
	}

	/**
	 * The model's pages changed: the pager shows them again.
	 */
	void onModeleModifie()
	{
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void postInit()
	{
		onModeleModifie();
		super.postInit();
	}

	@Override
	public View getCompPrincipal()
	{
		if( pager == null )
		{
			final Context contexte = ActivityManager2.getCurrentContext();
			if( contexte == null )
			{
				return null;
			}
			pager = new ViewPager(contexte);
			pager.setAdapter(adapter);
			pager.addOnPageChangeListener(this);
			setNbFenetreAvantRecyclage(nbFenetreAvantRecyclage);
		}
		return pager;
	}

	@Override
	public void onPageSelected(int position)
	{
		final Page ancienne = dataModel.getPageCourante();
		dataModel.indicePageCourante = position;
		if( ancienne != null )
		{
			onPageAffichee(ancienne, false);
		}
		final Page page = dataModel.getPage(position);
		if( page != null )
		{
			onPageAffichee(page, true);
		}
	}

	@Override
	public void onPageScrolled(int position, float decalage, int decalagePixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int etat)
	{
	}

	/**
	 * Gives the ViewPager the model's pages, each shown by its own internal window.
	 */
	private class PagesAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return dataModel.getNbPages();
		}

		@Override
		public Object instantiateItem(ViewGroup conteneur, int position)
		{
			final Page page = dataModel.getPage(position);
			if( page.fenetreInterne == null )
			{
				page.fenetreInterne = WDFenetreInterne.load(nomFenetre, getFenetreMere(), parametres);
			}
			final View vue = page.fenetreInterne != null ? page.fenetreInterne.getCompPrincipal() : null;
			if( vue != null && vue.getParent() == null )
			{
				conteneur.addView(vue);
			}
			return page;
		}

		@Override
		public void destroyItem(ViewGroup conteneur, int position, Object objet)
		{
			final Page page = (Page) objet;
			if( page.fenetreInterne != null && page.fenetreInterne.getCompPrincipal() != null )
			{
				conteneur.removeView(page.fenetreInterne.getCompPrincipal());
			}
			page.liberer();
		}

		@Override
		public boolean isViewFromObject(View vue, Object objet)
		{
			final WDFenetreInterne fenetreInterne = ((Page) objet).fenetreInterne;
			return fenetreInterne != null && fenetreInterne.getCompPrincipal() == vue;
		}

		@Override
		public int getItemPosition(Object objet)
		{
			for( int i = 0; i < dataModel.getNbPages(); i++ )
			{
				if( dataModel.getPage(i) == objet )
				{
					return i;
				}
			}
			return POSITION_NONE;
		}
	}
}
