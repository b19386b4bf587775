package fr.pcsoft.wdjava.ui.champs.layout;

/**
 * Deferred layout of a layout control's cells, posted once while a layout is pending.
 */
final class LayoutRunnable implements Runnable
{
	private final WDChampDisposition disposition;

	LayoutRunnable(WDChampDisposition disposition)
	{
		this.disposition = disposition;
	}

	@Override
	public void run()
	{
		disposition.layoutCells();
	}
}
