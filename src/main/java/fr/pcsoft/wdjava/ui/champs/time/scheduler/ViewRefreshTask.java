/*
 * Runnable that keeps the two calendar layouts of a period pager and invalidates both when run.
 * The release check comes first, so neither view is touched once the planning control has been
 * released.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

class ViewRefreshTask implements Runnable {
  final CalendarLayout nextView;
  final CalendarLayout previousView;
  final PeriodPagerView pagerView;

  ViewRefreshTask(PeriodPagerView periodPagerView, CalendarLayout previousLayout, CalendarLayout nextLayout) {
    this.pagerView = periodPagerView;
    this.previousView = previousLayout;
    this.nextView = nextLayout;
  }

  @Override
  public void run() {
		if (pagerView.layout.planning.isReleased())
		return;
    this.previousView.invalidateViews();
    this.nextView.invalidateViews();
  }
}
