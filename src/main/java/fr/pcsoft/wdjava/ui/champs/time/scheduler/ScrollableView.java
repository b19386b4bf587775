/*
 * Base view for the scheduler's side columns; it turns touch gestures into vertical scrolling of
 * the planning body. Each touch is first reported to the planning control, then passed to a
 * gesture detector whose fling listener drives the OverScroller. advanceScroll applies the
 * scroller's position to the body and, while a fling lasts, reposts itself every 30 ms through a
 * single reused task.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;
import fr.pcsoft.wdjava.thread.MainThread;

abstract class ScrollableView extends View {
	private OverScroller scroller;
	private GestureDetector gestureDetector;
	private Runnable frameCallback = null;
	final PlanningLayout layout;


	/**
	 * The given position is used only once the scroller has stopped; while it runs, its current y
	 * replaces the given position.
	 */
	private void advanceScroll( int p_nObsoletePosition ) {
		// While the fling is running, follow the scroller and schedule the next frame
		if( scroller.computeScrollOffset() ) {
			p_nObsoletePosition = scroller.getCurrY();
			if( frameCallback == null ) {
				frameCallback = new ScrollSyncTask( this );
			}
			MainThread.getHandler().postDelayed( frameCallback,30 );
		}
		layout.body.setScrollOffset( p_nObsoletePosition );
	}

	public ScrollableView( PlanningLayout p_gridView,Context p_context ) {
		super( p_context );
		this.layout = p_gridView;
		scroller = new OverScroller( p_context );
		gestureDetector = new GestureDetector( p_context,new FlingScrollListener( this,p_gridView ) );
	}

	/**
	 * Drops the scroller, detector and frame task; the view is not meant to receive touches or
	 * scroll after this.
	 */
	public void releaseResources() {
		scroller = null;
		gestureDetector = null;
		frameCallback = null;
	}

	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		layout.planning.onTouch( this,event );
		return gestureDetector.onTouchEvent( event );
	}

	/**
	 * These static entry points let the scroll task and the fling listener reach the private
	 * scroller and advanceScroll.
	 */
	static void continueScroll( ScrollableView p_view,int p_nPosition ) {
		p_view.advanceScroll( p_nPosition );
	}

	static OverScroller getScroller( ScrollableView p_view ) {
		return p_view.scroller;
	}
}
