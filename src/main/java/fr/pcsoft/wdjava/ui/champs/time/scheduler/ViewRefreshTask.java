package fr.pcsoft.wdjava.ui.champs.time.scheduler;

class ViewRefreshTask implements Runnable {
  final CalendarLayout nextView;
  final CalendarLayout previousView;
  final PeriodPagerView pagerView;

  ViewRefreshTask(PeriodPagerView periodPagerView, CalendarLayout calendarLayout, CalendarLayout calendarLayout2) {
    this.pagerView = periodPagerView;
    this.previousView = calendarLayout;
    this.nextView = calendarLayout2;
  }

  @Override
  public void run() {
		if (pagerView.layout.planning.isReleased())
		return;
    this.previousView.invalidateViews();
    this.nextView.invalidateViews();
  }
}
