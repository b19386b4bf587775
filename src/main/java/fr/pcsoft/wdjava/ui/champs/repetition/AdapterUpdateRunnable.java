package fr.pcsoft.wdjava.ui.champs.repetition;

/**
 * Shows again, on the main thread, the rows of a zone read from its source as they arrive.
 */
class AdapterUpdateRunnable implements Runnable
{
	final ZoneRepeteeAdapter adapter;

	AdapterUpdateRunnable(ZoneRepeteeAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void run()
	{
		adapter.clearPendingUpdate();
		adapter.notifyDataSetChanged();
	}
}
