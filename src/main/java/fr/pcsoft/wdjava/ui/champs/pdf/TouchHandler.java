/*
 * Turns touches on the PdfView into scrolling, flinging, zooming and text selection by feeding
 * them to a scale detector and a gesture detector, then moving the view's offsets, zoom or
 * selection. onTouch first hands each event to the optional listener, then to the scale detector;
 * while a long-press drag is under way, moves extend the selection instead of reaching the gesture
 * detector. Four flags record the gesture in progress. When a touch ends, or a fling runs out in
 * computeScroll, endGesture hides the overlay and lays the view out again. init must be called
 * before touches arrive, and release drops every reference.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import fr.pcsoft.wdjava.pdf.TextPage;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

/**
 * Gestes sur le {@link PdfView} : défilement, lancer, zoom à deux doigts ou par double tape, sélection d'un mot par
 * appui long puis extension de la sélection en glissant.
 */
class TouchHandler extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener
{
	private PdfView view;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private OverScroller flingScroller;
	private View.OnTouchListener listener = null;
	private boolean scrolling = false;
	private boolean flinging = false;
	private boolean scaling = false;
	private boolean dragging = false;
	/**
	 * Page and first character of the word picked by the long press; they stay the fixed end of
	 * the selection while the finger drags.
	 */
	private int anchorPage = -1;
	private int anchorChar = -1;

	TouchHandler(PdfView view)
	{
		this.view = view;
	}

	/**
	 * Branche la gestion des gestes sur la vue.
	 */
	final void init()
	{
		gestureDetector = new GestureDetector(view.getContext(), this);
		scaleDetector = new ScaleGestureDetector(view.getContext(), this);
		flingScroller = new OverScroller(view.getContext());
		view.setOnTouchListener(this);
	}

	/**
	 * Ecouteur qui voit aussi les gestes (barre d'action masquée au défilement…).
	 */
	final void setListener(View.OnTouchListener listener)
	{
		this.listener = listener;
	}

	final boolean isScrolling()
	{
		return scrolling;
	}

	final boolean isFlinging()
	{
		return flinging;
	}

	final boolean isScaling()
	{
		return scaling;
	}

	final boolean isDragging()
	{
		return dragging;
	}

	/**
	 * Un geste est en cours : la vue ne recalcule ses tuiles qu'à sa fin.
	 */
	final boolean isGestureActive()
	{
		return scrolling || flinging || scaling || dragging;
	}

	/**
	 * Arrête le geste en cours (lancer compris).
	 */
	static void cancelTouch(TouchHandler handler)
	{
		if(handler != null)
		{
			if(handler.flingScroller != null)
			{
				handler.flingScroller.forceFinished(true);
			}
			// Only the flags are cleared and endGesture is not called, so each caller decides
			// whether the view must be laid out again.
			handler.scrolling = handler.flinging = handler.scaling = handler.dragging = false;
		}
	}

	/**
	 * Avance le lancer en cours.
	 */
	final void computeScroll()
	{
		// While the scroller still moves, the view follows it and asks for another frame; the
		// first call after it stops ends the fling and finishes the gesture once.
		if(flinging && flingScroller.computeScrollOffset())
		{
			view.setScrollPosition(flingScroller.getCurrX(), flingScroller.getCurrY());
			view.postInvalidateOnAnimation();
		}
		else if(flinging)
		{
			flinging = false;
			endGesture();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(listener != null)
		{
			listener.onTouch(v, event);
		}
		// Without a page manager there is nothing to hit-test or scroll, so the event is not
		// consumed, though the listener has already seen it.
		if(view.pageManager == null)
		{
			return false;
		}
		// The scale detector sees every event so that it can notice a second finger at any moment.
		scaleDetector.onTouchEvent(event);
		// During a selection drag, moves skip the gesture detector so that they do not also scroll
		// the page.
		if(dragging && event.getActionMasked() == MotionEvent.ACTION_MOVE)
		{
			extendSelection(event.getX(), event.getY());
		}
		else if(!scaleDetector.isInProgress())
		{
			gestureDetector.onTouchEvent(event);
		}
		final int action = event.getActionMasked();
		if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			// Computed before the flags are cleared; a running fling is left alone, and
			// computeScroll ends it later.
			final boolean ended = scrolling || scaling || dragging;
			scrolling = scaling = dragging = false;
			if(ended && !flinging)
			{
				endGesture();
			}
		}
		return true;
	}

	private void endGesture()
	{
		if(view.overlay != null)
		{
			view.overlay.hide();
		}
		view.relayout();
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		// A new touch stops a fling, and cancelTouch clears the flag without finishing, so the
		// layout is redone here.
		final boolean wasFlinging = flinging;
		cancelTouch(this);
		if(wasFlinging)
		{
			endGesture();
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		scrolling = true;
		if(view.overlay != null)
		{
			view.overlay.show();
		}
		// The distance is the old point minus the new one, so it is subtracted: offsetX 100 and a
		// finger moving 10 px left (distanceX 10) give 90.
		view.setScrollPosition(view.offsetX - distanceX, view.offsetY - distanceY);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		scrolling = false;
		flinging = true;
		// The bounds are open, so the scroller sets no limit on the offsets.
		flingScroller.fling(Math.round(view.offsetX), Math.round(view.offsetY), Math.round(velocityX), Math.round(velocityY),
			Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
		view.postInvalidateOnAnimation();
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		// Toggles the zoom: any zoom above 1 goes back to 1, else it goes to 2; a zoom of 1.5
		// gives 1.0, and 1.0 gives 2.0.
		view.animateZoom(view.zoom > 1.0f ? 1.0f : 2.0f, e.getX(), e.getY());
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		final TextPage page = pageAt(e.getX(), e.getY());
		if(page == null)
		{
			return;
		}
		final WDGraphicObjects.PointF offset = page.getOffset();
		// The touch point is made relative to the page by removing the scroll offset and the
		// page's offset scaled by the zoom.
		final WDGraphicObjects.TextBlock word = page.getTextBlockAt(e.getX() - view.offsetX - offset.getX() * view.zoom,
			e.getY() - view.offsetY - offset.getY() * view.zoom, view.zoom, view.getWidth());
		if(word != null && word.getCharCount() > 0)
		{
			anchorPage = page.getPageIndex();
			anchorChar = word.getFirstCharIndex();
			dragging = true;
			view.selection.setRange(anchorPage, anchorChar, anchorPage, word.getLastCharIndex());
		}
	}

	/**
	 * Etend la sélection commencée par l'appui long jusqu'au caractère sous le doigt.
	 */
	private void extendSelection(float x, float y)
	{
		final TextPage page = pageAt(x, y);
		if(page == null)
		{
			return;
		}
		final WDGraphicObjects.PointF offset = page.getOffset();
		final WDGraphicObjects.SizeF size = page.getPageSize();
		// A negative index means no character was hit, and the selection keeps its last range.
		final int charIndex = page.hitTestChar(x - view.offsetX - offset.getX() * view.zoom, y - view.offsetY - offset.getY() * view.zoom,
			view.zoom, (int) size.getWidth(), (int) size.getHeight());
		if(charIndex >= 0)
		{
			view.selection.setRange(anchorPage, anchorChar, page.getPageIndex(), charIndex);
		}
	}

	private TextPage pageAt(float x, float y)
	{
		// Only the scroll offset is removed here; the page search takes the zoom separately.
		return view.pageManager.findPageAt(x - view.offsetX, y - view.offsetY, view.zoom);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		// The factor is relative to the previous scale event, so it multiplies the current zoom:
		// zoom 2 with factor 1.1 gives 2.2, centred on the focus point.
		PdfView.applyZoomAt(view, view.zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		scaling = true;
		if(view.overlay != null)
		{
			view.overlay.show();
		}
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
	}

	/**
	 * Libère le gestionnaire ; il ne sert plus.
	 */
	final void release()
	{
		// The fling is stopped first, while the scroller still exists.
		cancelTouch(this);
		listener = null;
		gestureDetector = null;
		scaleDetector = null;
		flingScroller = null;
		view = null;
	}
}
