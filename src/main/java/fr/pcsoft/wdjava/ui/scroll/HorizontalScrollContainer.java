/*
 * Wraps the platform horizontal scroll view so that a control's content can be scrolled and
 * inspected through the ScrollableView methods. The touchEnCours flag is shared between touch
 * dispatch and scroll notification, so each scroll is reported with whether a finger is currently
 * down. The content frame is drawn after the children, and sizes are read from the first child.
 */
package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.gesture.TouchHandler;

/**
 * Horizontal scrolling container put inside a {@link ScrollContainer} when a control's content is wider than the
 * control, so that the content scrolls both ways; it also scrolls a horizontal layout control's content.
 */
public class HorizontalScrollContainer extends HorizontalScrollView implements ScrollableView
{
	private ScrollChangeListener scrollHandler = null;
	private TouchHandler gestureListener = null;
	private Cadre contentFrame = null;
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL, so a fling that keeps
	 * scrolling after the finger lifts is reported as not caused by the user.
	 */
	private boolean touchEnCours = false;

	public HorizontalScrollContainer(Context context)
	{
		super(context);
		// A child narrower than the viewport is stretched to the viewport width, so a small
		// content still fills the control.
		setFillViewport(true);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollHandler != null)
			scrollHandler.onScrollChanged(this, l, t, touchEnCours);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		final int action = ev.getActionMasked();
		if(action == MotionEvent.ACTION_DOWN)
			touchEnCours = true;
		else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			touchEnCours = false;
		// The listener sees every event before the scroll view does, and its return value is
		// ignored, so it cannot stop the scrolling.
		if(gestureListener != null)
			gestureListener.onTouch(this, ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Drawing after the children puts the frame over the scrolled content.
		super.dispatchDraw(canvas);
		if(contentFrame != null)
			contentFrame.drawInViewAndPath(canvas, this, null);
	}

	@Override
	public int getScrollOffsetX()
	{
		return getScrollX();
	}

	@Override
	public void setScrollOffsetX(int x)
	{
		scrollTo(x, getScrollY());
	}

	@Override
	public void setScrollOffsetY(int y)
	{
		scrollTo(getScrollX(), y);
	}

	@Override
	public void setContentFrame(Cadre cadre)
	{
		contentFrame = cadre;
		invalidate();
	}

	@Override
	public void setGestureListener(TouchHandler listener)
	{
		gestureListener = listener;
	}

	@Override
	public void setScrollHandler(ScrollChangeListener handler)
	{
		scrollHandler = handler;
	}

	@Override
	public ScrollChangeListener getScrollHandler()
	{
		return scrollHandler;
	}

	@Override
	public void resetScroll()
	{
		scrollTo(0, 0);
	}

	@Override
	public int getViewportWidth()
	{
		// Example: a width of 300 with 10 pixels of padding on each side gives 280.
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	public int getViewportHeight()
	{
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	@Override
	public int getContentWidth()
	{
		final View contenu = getChildAt(0);
		// The content is the first child; an empty container reports 0.
		return contenu != null ? contenu.getWidth() : 0;
	}

	@Override
	public int getContentHeight()
	{
		final View contenu = getChildAt(0);
		return contenu != null ? contenu.getHeight() : 0;
	}
}
