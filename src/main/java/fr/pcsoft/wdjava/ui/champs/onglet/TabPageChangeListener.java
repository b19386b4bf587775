package fr.pcsoft.wdjava.ui.champs.onglet;

import androidx.viewpager.widget.ViewPager;

/**
 * Listener of the pager of a {@link PagerTabBar}: when another page is selected, tells the bar's pane
 * selection listeners the pane's index (the page's index among the visible panes turned into the pane's own).
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
	final PagerTabBar tabBar;

	TabPageChangeListener(PagerTabBar tabBar)
	{
		this.tabBar = tabBar;
	}

	@Override
	public void onPageSelected(int position)
	{
		if (tabBar.tabs == null || tabBar.tabListeners == null)
			return;
		final int indice = tabBar.tabs.toLogicalIndex(position);
		for (VoletSelectionListener listener : new java.util.ArrayList<VoletSelectionListener>(tabBar.tabListeners))
		{
			listener.onSelectionVolet(indice);
		}
	}
}
