/*
 * Watches touches on the zone's RecyclerView without consuming them, passing each event to the
 * zone and running a gesture detector. When the detector reports an event handled on a touched row
 * that was not cancelled, and the zone has a click handler, the row's click is fired and
 * full-screen mode may open on it.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ZoneTouchListener
  implements RecyclerView.OnItemTouchListener
{
  GestureDetector gestureDetector;
  
  public ZoneTouchListener(WDZoneRepeteeEx zone, Context context)
  {
    this.zone = zone;
    this.gestureDetector = new GestureDetector(context, new LongPressListener(this, zone));
  }
  
  public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event)
  {
    int actionDown = event.getAction() == MotionEvent.ACTION_DOWN ? 1 : 0;
    
    // A down event reaches the zone before the gesture check, so touchedPosition and
    // touchCancelled reflect the new touch when the check runs.
    if (actionDown != 0) {
      this.zone.handleTouchEvent(event);
    }
    if ((this.zone.itemClickHandler != null) && (this.zone.touchedPosition >= 0) && (!this.zone.touchCancelled) && (this.gestureDetector.onTouchEvent(event)))
    {
      this.zone.onItemClick(this.zone.touchedPosition);
      // Full-screen mode opens on the clicked row only when the zone asks for it on click.
      if (this.zone.fullScreenOnClick) {
        this.zone.enterFullScreenMode(this.zone.touchedPosition);
      }
    }
    // Every other event reaches the zone after the gesture check.
    if (actionDown == 0) {
      this.zone.handleTouchEvent(event);
    }
    
    // Returning false never takes over the gesture, so the RecyclerView keeps scrolling and
    // onTouchEvent is not called.
    return false;
  }
  
  public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {}
  
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
  
  final WDZoneRepeteeEx zone;
}
