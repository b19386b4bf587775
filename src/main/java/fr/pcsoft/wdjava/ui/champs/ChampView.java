package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

/**
 * View that holds controls' views, each at the position and size of its {@link ChampLayoutParams}
 * (the controls of a window, of a row, of a supercontrol…).
 */
@SuppressWarnings("deprecation")
public class ChampView extends AbsoluteLayout
{
	public ChampView(Context context)
	{
		super(context);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new ChampLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params)
	{
		return params instanceof ChampLayoutParams ? params : new ChampLayoutParams(params);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams params)
	{
		return params instanceof ChampLayoutParams;
	}

	/**
	 * Lets go of the controls' views it holds.
	 */
	public void release()
	{
		removeAllViews();
	}
}
