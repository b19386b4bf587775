/*
 * Runnable that scrolls the layout's grid view to a stored vertical position and keeps its current
 * horizontal scroll. It does nothing once the planning control is released.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

class ScrollToTask implements Runnable {
  final CalendarLayout layout;
  final int position;

  ScrollToTask(CalendarLayout calendarLayout, int systemPosition) {
    this.layout = calendarLayout;
    this.position = systemPosition;
  }

  @Override
  public void run() {
	  	if (layout.planningLayout.planning.isReleased())
		return;
    this.layout.gridView.scrollTo(this.layout.gridView.getScrollX(), this.position);
  }
}
