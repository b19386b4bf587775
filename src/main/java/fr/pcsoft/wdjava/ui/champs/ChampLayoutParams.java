package fr.pcsoft.wdjava.ui.champs;

import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

/**
 * Place of a control's view in a {@link ChampView}: its size and its position (pixels) in the parent.
 */
@SuppressWarnings("deprecation")
public class ChampLayoutParams extends AbsoluteLayout.LayoutParams
{
	public ChampLayoutParams(int width, int height, int x, int y)
	{
		super(width, height, x, y);
	}

	public ChampLayoutParams(ViewGroup.LayoutParams source)
	{
		super(source);
		if(source instanceof AbsoluteLayout.LayoutParams)
		{
			x = ((AbsoluteLayout.LayoutParams) source).x;
			y = ((AbsoluteLayout.LayoutParams) source).y;
		}
	}
}
