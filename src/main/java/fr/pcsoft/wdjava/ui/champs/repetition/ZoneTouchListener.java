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
    this.outer = zone;
    this.gestureDetector = new GestureDetector(context, new LongPressListener(this, zone));
  }
  
  public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event)
  {
    int i = event.getAction() == 0 ? 1 : 0;
    
    if (i != 0) {
      this.outer.handleTouchEvent(event);
    }
    if ((this.outer.itemClickHandler != null) && (this.outer.touchedPosition >= 0) && (!this.outer.touchCancelled) && (this.gestureDetector.onTouchEvent(event)))
    {
      this.outer.onItemClick(this.outer.touchedPosition);
      if (this.outer.fullScreenOnClick) {
        this.outer.enterFullScreenMode(this.outer.touchedPosition);
      }
    }
    if (i == 0) {
      this.outer.handleTouchEvent(event);
    }
    
    return false;
  }
  
  public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {}
  
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
  
  final WDZoneRepeteeEx outer;
}
