package fr.pcsoft.wdjava.ui.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the fading of the fast scroller of a list: it appears, then hides a while after the last scroll.
 */
final class FadeOutHandler extends Handler
{
	private final FastScrollHelper helper;

	FadeOutHandler(FastScrollHelper helper)
	{
		super(Looper.getMainLooper());
		this.helper = helper;
	}

	@Override
	public void handleMessage(Message msg)
	{
		helper.fadeStep();
	}
}
