package fr.pcsoft.wdjava.ui.champs;

import android.view.ViewGroup;

/**
 * Layout parameters of a child of a {@link FlowLayout}.
 */
public class FlowLayoutParams extends ViewGroup.MarginLayoutParams
{
	/** The child takes the rest of its row (at least {@link #minWidth}, else it goes to the next row). */
	public boolean expand = false;
	/** The least width of an expanding child, in pixels. */
	public int minWidth = 0;

	public FlowLayoutParams(int width, int height)
	{
		super(width, height);
	}

	public FlowLayoutParams(ViewGroup.LayoutParams source)
	{
		super(source);
	}
}
