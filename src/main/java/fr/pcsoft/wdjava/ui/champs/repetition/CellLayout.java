package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Iterator;

import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * The cell of a row view: copies of the controls of the zone, given the values of the row shown.
 */
public class CellLayout extends RepeatItemContainer
{
	protected CellLayout(RuptureRenderer renderer, Context context)
	{
		super(renderer, context);
	}

	@Override
	protected void createChamps()
	{
		initChamps(renderer.zoneRepetee.getChampIterator());
	}

	/**
	 * Shows the row <code>ligne</code>.
	 */
	void bindItem(Record ligne, boolean positionChangee)
	{
		bindRecord(ligne, false);
	}

	/**
	 * Gives the cell the bounds of the row.
	 */
	protected void layoutCells(Record ligne, LayoutBounds bounds)
	{
		final ViewGroup.LayoutParams params = getLayoutParams();
		if(params != null && bounds.height > 0 && params.height != bounds.height)
		{
			params.height = bounds.height;
			requestLayout();
		}
	}

	/**
	 * @return the copy, in the cell, of the control of the zone <code>source</code>, null if none
	 */
	Champ findChamp(Champ source)
	{
		return findContainerFor(source);
	}

	Iterator<Champ> getChampIterator()
	{
		if(!initialized)
			createChamps();
		return champIterator();
	}
}
