/*
 * Tells the grid layout how many columns each adapter position occupies, from the row lists kept
 * by the zone grid layout manager.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Classe de résolution du span pour le GridLayoutManager. <br>
 */
class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
	private final ZoneGridLayoutManager zoneGridLayoutManager;

	GridSpanSizeLookup(ZoneGridLayoutManager zoneGridLayoutManager)
	{
		super();
		this.zoneGridLayoutManager = zoneGridLayoutManager;
	}

	@Override
	public int getSpanSize(int position)
	{
		// With no rows built, or for a full-span item, the item takes the whole span count.
		if (zoneGridLayoutManager.rows.isEmpty() || zoneGridLayoutManager.zoneRepetee.getAdapter().isFullSpan(position))
		{
			return zoneGridLayoutManager.getSpanCount();
		}
		else
		{
			final int rowCount = zoneGridLayoutManager.rows.size();

			int span = 0;
			for (int i = 0; i < rowCount; i++)
			{
				final SpanRowList row = zoneGridLayoutManager.rows.get(i);
				final int rowSize = row.size();
				if (position >= 0 && position < rowSize)
				{
					span = row.getSpanSize(position);
					break;
				}
				else
				{
					// The position becomes relative to the next row. For example, with rows of
					// sizes 3 and 2, position 4 becomes index 1 of the second row.
					position -= rowSize;
				}
			}
			return zoneGridLayoutManager.zoneRepetee.convertirSpan(span);
		}
	}
}
