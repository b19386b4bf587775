/*
 * Posted by TabStrip to scroll horizontally so one tab sits centered, then clears the strip's
 * pending-scroll reference.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

class ScrollToTabRunnable implements Runnable {
	final TabStrip strip;
	final TabTextView tab;

	@Override
	public void run() {
		// For example, a tab at left 500 and 100 wide in a 300-wide strip gives 500 - (300 - 100)
		// / 2 = 400, so the tab spans 400 to 500 of the view's 0 to 300.
		int offset = this.tab.getLeft() - (this.strip.getWidth() - this.tab.getWidth()) / 2;

		this.strip.smoothScrollTo(offset, 0);
		// Clearing the reference tells TabStrip that nothing needs cancelling or reposting on
		// reattach.
		this.strip.pendingScroll = null;
	}

	ScrollToTabRunnable(TabStrip strip, TabTextView tab) {
		this.strip = strip;
		this.tab = tab;
	}
}
