/*
 * Runs once, after the first global layout pass, to recompute the resource row height from
 * measured sizes. It then unregisters itself so later layout passes do not repeat this.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PlanningLayout layout;

	@Override
	public void onGlobalLayout() {
		layout.updateResourceHeight();
		layout.getViewTreeObserver().removeGlobalOnLayoutListener( this );
	}

	LayoutReadyListener( PlanningLayout p_layout ) {
		super();

		this.layout = p_layout;
	}
}
