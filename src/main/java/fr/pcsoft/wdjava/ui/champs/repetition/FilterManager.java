package fr.pcsoft.wdjava.ui.champs.repetition;

import android.widget.Filter;

/**
 * The filter of the rows of a repeated zone or a table on the values of one attribute: it runs the zone's
 * {@link ItemFilter} and tells the zone when the rows shown changed.
 */
public class FilterManager implements Filter.FilterListener
{
	/**
	 * The filtering being done.
	 */
	public static final class FilterTask
	{
		private volatile boolean running = false;

		public boolean isRunning()
		{
			return running;
		}
	}

	private final WDZoneRepetee zone;
	private final FilterTask task = new FilterTask();
	private boolean active = false;

	FilterManager(WDZoneRepetee zone)
	{
		this.zone = zone;
	}

	/**
	 * Shows only the rows whose value of <code>attribut</code> matches <code>filtre</code> (comparison
	 * <code>type</code>); a null or empty filter shows all the rows again.
	 */
	public void applyFilter(String filtre, WDAttributZR attribut, int type, boolean numerique)
	{
		final ItemFilter filter = (ItemFilter) zone.dataModel.getFilter();
		if(attribut != null)
			filter.configure(attribut, type, numerique);
		active = filtre != null && filtre.length() > 0;
		task.running = true;
		filter.filter(active ? filtre : null, this);
	}

	@Override
	public void onFilterComplete(int nombre)
	{
		task.running = false;
		zone.getSelectionModel().clear();
		zone.rafraichir();
	}

	public FilterTask getFilterTask()
	{
		return task;
	}

	/**
	 * @return true while rows are filtered out
	 */
	public boolean isActive()
	{
		return active;
	}
}
