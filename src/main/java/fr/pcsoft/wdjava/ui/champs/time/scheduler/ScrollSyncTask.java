package fr.pcsoft.wdjava.ui.champs.time.scheduler;

class ScrollSyncTask implements Runnable {
  final ScrollableView view;

  ScrollSyncTask(ScrollableView scrollableView) {
    this.view = scrollableView;
  }

  @Override
  public void run() {
	  	if (view.host.champ.isReleased())
		return;
    this.view.advanceScroll(this.view.scroller.getCurrY());
  }
}
