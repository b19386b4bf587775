package fr.pcsoft.wdjava.ui.popup;

import android.util.SparseArray;
import android.view.View;

/**
 * A popup list of options, each shown by a view known by its identifier.
 */
public class OptionPopup
{
	private SparseArray<View> items = new SparseArray<View>();

	/**
	 * @return the view of the option <code>id</code>, null if none
	 */
	public View getItemView(int id)
	{
		return items != null ? items.get(id) : null;
	}

	public void release()
	{
		if(items != null)
		{
			items.clear();
			items = null;
		}
	}
}
