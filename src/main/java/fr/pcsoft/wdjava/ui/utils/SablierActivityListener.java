package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;

import fr.pcsoft.wdjava.ui.activite.BaseActivityListener;

/**
 * Listener of the activity that shows a {@link WDSablierImpl}: when the activity ends, the hourglass goes with it.
 */
class SablierActivityListener extends BaseActivityListener
{
	final WDSablierImpl sablier;

	SablierActivityListener(WDSablierImpl sablier)
	{
		this.sablier = sablier;
	}

	@Override
	public void onFinish(Activity activite)
	{
		sablier.destroy();
	}

	@Override
	public void onDestroy(Activity activite)
	{
		sablier.destroy();
	}
}
