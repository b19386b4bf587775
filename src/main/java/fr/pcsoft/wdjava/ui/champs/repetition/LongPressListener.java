/*
 * Gesture listener that turns a long press into an item long-click on the zone, at the zone's last
 * touched position.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LongPressListener extends GestureDetector.SimpleOnGestureListener
{
	final ZoneTouchListener owner;
	final WDZoneRepeteeEx zone;

	LongPressListener(ZoneTouchListener _owner, WDZoneRepeteeEx zone)
	{
		this.owner=_owner;
		this.zone=zone;
	}

	@Override public boolean onSingleTapUp(MotionEvent event)
	{
		// Returns true so the detector treats a single tap as handled.
		return true;
	}

	@Override public void onLongPress(MotionEvent e)
	{
		// Fires only while the owner still holds a gesture detector and the zone has a
		// non-negative touched position.
		if(this.owner.gestureDetector!=null && this.zone.touchedPosition>=0)
		{
			this.zone.onItemLongClick(this.zone.touchedPosition);
		}
	}
}
