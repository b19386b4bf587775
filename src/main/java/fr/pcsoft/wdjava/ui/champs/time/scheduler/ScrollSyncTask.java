/*
 * Runnable that carries on the view's scrolling to the scroller's current vertical position,
 * unless the planning control has been released by then.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

class ScrollSyncTask implements Runnable {
  final ScrollableView view;

  ScrollSyncTask(ScrollableView scrollableView) {
    this.view = scrollableView;
  }

  @Override
  public void run() {
	  	if (view.layout.planning.isReleased())
		return;
    ScrollableView.continueScroll(this.view, ScrollableView.getScroller(this.view).getCurrY());
  }
}
