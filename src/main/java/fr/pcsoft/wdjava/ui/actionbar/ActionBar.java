package fr.pcsoft.wdjava.ui.actionbar;

/**
 * The action bar of a window as the functions on action bars drive it.
 */
public interface ActionBar
{
	/**
	 * @return true if the search bar is shown in the action bar
	 */
	boolean isSearchBarVisible();

	/**
	 * Shows or hides the search bar.
	 * @param visible true to show it
	 * @param indication the text the empty search field shows
	 */
	void setSearchBarVisible(boolean visible, String indication);
}
