package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Implementation du RecycleView spécialisé pour la gestion de la répétée. <br>
 */
final class RepeteeExRecyclerView extends RecyclerView
{
	private final WDZoneRepeteeEx zoneRepeteeEx;

	/**
	 * Construction du composant.
	 * 
	 * @param zoneRepetee
	 *          Zone répétée propriétaire du composant.
	 * @param context
	 *          Contexte Android lié à l'interface.
	 */
	public RepeteeExRecyclerView(WDZoneRepeteeEx zoneRepetee, Context context)
	{
		super(context);

		zoneRepeteeEx = zoneRepetee;
	}

	/** {@inheritDoc} */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		if (zoneRepeteeEx.layoutMode == 1 && changed)
		{
			final ZoneGridLayoutManager layoutManager = (ZoneGridLayoutManager)zoneRepeteeEx.layoutManager;
			final int width = r - l;
			if (width > 0 && width != layoutManager.getSpanCount())
			{
				// La grille n'étant pas à jour
				layoutManager.rebuildRows();
				layoutManager.setSpanCount(width);
				zoneRepeteeEx.listView.setItemViewCacheSize(layoutManager.getMaxRowSize());
			}
		}

		super.onLayout(changed, l, t, r, b);
	}

	final void noOp()
	{
	}
}
