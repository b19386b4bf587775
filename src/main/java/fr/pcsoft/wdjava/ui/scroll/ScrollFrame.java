package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Frame of a screen's content that does not scroll (a window without automatic scrollbars): its content fills it.
 */
public class ScrollFrame extends FrameLayout
{
	public ScrollFrame(Context context)
	{
		super(context);
	}
}
