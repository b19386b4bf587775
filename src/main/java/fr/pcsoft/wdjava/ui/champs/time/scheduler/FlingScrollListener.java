/*
 * Turns touch gestures on a scrollable planning part into vertical scrolling of the period pager.
 * Drags move the pager by the finger distance, and flings start a scroller animation that is then
 * driven through ScrollableView.continueScroll, starting from the pager's current offset.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingScrollListener extends GestureDetector.SimpleOnGestureListener {
   final PlanningLayout planning;
   final ScrollableView scrollable;

   @Override
   public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
      // Stop any running animation first, so a new fling never competes with the previous one for
      // the offset.
      ScrollableView.getScroller(this.scrollable).forceFinished(true);
      int offset = this.scrollable.layout.body.getScrollOffset();
      int measuredHeight = this.scrollable.layout.body.getMeasuredHeight();
      // Vertical only: the X range is pinned to 0, Y is bounded to 0..measuredHeight with 50 px of
      // overscroll. The velocity is negated because an upward swipe reports a negative velocityY
      // but must increase the offset.
      ScrollableView.getScroller(this.scrollable).fling(0, offset, 0, -((int)velocityY), 0, 0, 0, measuredHeight, 0, 50);
      ScrollableView.continueScroll(this.scrollable, offset);
      return true;
   }

   @Override
   public boolean onDown(MotionEvent event) {
      // Returning true on the down event is what makes the detector deliver the later scroll and
      // fling events.
      return true;
   }

   @Override
   public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
      ScrollableView.getScroller(this.scrollable).forceFinished(true);
      // distanceY is positive when the finger moves up, so adding it to the offset scrolls the
      // content the same way the finger goes.
      int offset = (int)(this.scrollable.layout.body.getScrollOffset() + distanceY);
      ScrollableView.continueScroll(this.scrollable, offset);
      return true;
   }

   FlingScrollListener(ScrollableView scrollable, PlanningLayout planning) {
      this.scrollable = scrollable;
      this.planning = planning;
   }
}
