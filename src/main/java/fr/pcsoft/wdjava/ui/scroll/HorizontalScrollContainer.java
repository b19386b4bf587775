package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scrolling container put inside a {@link ScrollContainer} when a control's content is wider than the
 * control, so that the content scrolls both ways.
 */
public class HorizontalScrollContainer extends HorizontalScrollView
{
	public HorizontalScrollContainer(Context context)
	{
		super(context);
		setFillViewport(true);
	}
}
