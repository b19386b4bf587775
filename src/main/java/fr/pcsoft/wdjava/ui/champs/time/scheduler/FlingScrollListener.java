package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingScrollListener extends GestureDetector.SimpleOnGestureListener {
   final PlanningLayout planning;
   final ScrollableView scrollable;

   @Override
   public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
      ScrollableView._access$900(this.scrollable).forceFinished(true);
      int offset = this.scrollable.planning.body.getVerticalOffset();
      int measuredHeight = this.scrollable.planning.body.getMeasuredHeight();
      ScrollableView._access$900(this.scrollable).fling(0, offset, 0, -((int)velocityY), 0, 0, 0, measuredHeight, 0, 50);
      ScrollableView._access$1000(this.scrollable, offset);
      return true;
   }

   @Override
   public boolean onDown(MotionEvent event) {
      return true;
   }

   @Override
   public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
      ScrollableView._access$900(this.scrollable).forceFinished(true);
      int offset = (int)(this.scrollable.planning.body.getVerticalOffset() + distanceY);
      ScrollableView._access$1000(this.scrollable, offset);
      return true;
   }

   FlingScrollListener(ScrollableView scrollable, PlanningLayout planning) {
      this.scrollable = scrollable;
      this.planning = planning;
   }
}
