/*
 * Swipe handler for a repeated zone's list view that maps adapter positions to rows currently on
 * screen. It supplies the part of a row to move and the distance needed to trigger a swipe.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.view.View;
import android.widget.AbsListView;

import fr.pcsoft.wdjava.ui.champs.fenetreinterne.InternalWindowHandler;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAbstractZRRenderer.AbstractRepetitionView;
import fr.pcsoft.wdjava.ui.gesture.SwipeListHandler;

class RepeteeGestureHelper extends SwipeListHandler
{
	final WDZoneRepetee owner;

	RepeteeGestureHelper(WDZoneRepetee owner, AbsListView changeListener, int direction)
	{
		super(changeListener, direction);
		this.owner=owner;
	}

	@Override public View getChildView(int position)
	{
		// Subtracting the first visible position gives the child index. getChildAt returns null
		// for rows off screen, and views other than repetition rows also give null.
		View v=this.owner.listView.getChildAt(position-this.owner.listView.getFirstVisiblePosition());
		if(v instanceof AbstractRepetitionView)
		{
			return ((AbstractRepetitionView)v).getContainer();
		}
		return null;
	}

	@Override public int getSwipeThreshold(int position, final int direction)
	{
		// When the window for that direction (1 or 2) is disabled, the threshold is the full list
		// width. Otherwise it is the width requested by the internal window in the row's tag, or 0
		// when the row has none.
		if((direction==1 && !this.owner.swipeWindowLeft) || (direction==2 && !this.owner.swipeWindowRight))
		{
			return this.owner.listView.getWidth();
		}
		View v=this.owner.listView.getChildAt(position-this.owner.listView.getFirstVisiblePosition());
		if(v!=null)
		{
			Object tag=v.getTag();
			if(tag instanceof InternalWindowHandler)
			{
				WDFenetreInterne fi=(WDFenetreInterne)tag;
				return fi.getRequestedWidth();
			}
		}
		return 0;
	}
}
