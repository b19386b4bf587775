/*
 * Pager adapter whose pages are the bar's visible tabs. Pager positions are visual indexes mapped
 * to logical tabs through VoletList, each page object is the WDVoletOnglet itself, and the view
 * added to the pager is that tab's panel.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import fr.pcsoft.wdjava.core.utils.StringUtils;

class TabPagerAdapter extends PagerAdapter {
	final PagerTabBar bar;

	int position = -1;

	@Override
	public int getCount() {
		// Returns 0 until a tab list is set.
		return this.bar.tabs != null ? this.bar.tabs.getVisibleCount() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The last requested position is recorded in the position field. The range check below
		// uses the total tab count, not the visible count.
		this.position = position;
		if (position >= 0 && position < this.bar.tabs.count()) {
			String libelle = this.bar.tabs.get(this.bar.tabs.toLogicalIndex(position))._getLibelle();
			if (StringUtils.isEmpty(libelle)) {
				// An empty label becomes a single space.
				libelle = " ";
			}
			return libelle;
		}
		return "";
	}

	@Override
	public int getItemPosition(Object object) {
		if (object instanceof WDVoletOnglet) {
			WDVoletOnglet tab = (WDVoletOnglet) object;
			// Si l'object n'est pas visible, on le marque comme inactif pour supprimer tout lien avec lui.
			if (!tab._isVisible()) {
				return PagerAdapter.POSITION_NONE;
			}
			// A visible tab reports its current visual index, so after notifyDataSetChanged the
			// pager can move pages when other tabs are hidden or shown.
			return this.bar.getTabs().toVisualIndex(tab.getIndiceVolet());
		}
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int index) {
		// On regarde explicitement si on n'a pas dépassé le nombre
		// d'onglet visible du contrôle.
		index = index >= this.getCount() ? this.getCount() - 1 : index;

		index = this.bar.tabs.toLogicalIndex(index);

		WDVoletOnglet tab = this.bar.tabs.get(index);

		((ViewPager) container).addView(tab.getPanel());

		return tab;
	}

	@Override
	public void destroyItem(View container, int index, Object object) {
		if (object instanceof WDVoletOnglet) {
			((ViewPager) container).removeView(((WDVoletOnglet) object).getPanel());
		}
	}

	TabPagerAdapter(PagerTabBar bar) {
		super();
		this.bar = bar;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		if (object instanceof WDVoletOnglet) {
			if (((WDVoletOnglet) object).getPanel() != view) {
				return false;
			}
			// The tab's panel is the page view, matching what instantiateItem added.
			return true;
		}
		return view == object;
	}
}
