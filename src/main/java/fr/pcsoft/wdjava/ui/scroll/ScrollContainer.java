/*
 * Wraps the platform vertical scroll view so that a control's content can be scrolled through the
 * ScrollableView methods. Touch dispatch keeps the touchEnCours flag up to date, and
 * onScrollChanged passes that flag to the scroll handler. The viewport size excludes padding, and
 * the content size is read from the single child.
 */
package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.gesture.TouchHandler;

/**
 * Vertical scrolling container of a control's content (supercontrol, layout control, calendar): it tells its
 * {@link ScrollChangeListener} each scroll, whether the user or the code caused it, draws the content's frame and
 * hands the touches to its gesture listener first.
 */
public class ScrollContainer extends ScrollView implements ScrollableView
{
	private ScrollChangeListener scrollHandler = null;
	private TouchHandler gestureListener = null;
	private Cadre contentFrame = null;
	/**
	 * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; scrolls that continue after the
	 * finger lifts are reported with false.
	 */
	private boolean touchEnCours = false;

	public ScrollContainer(Context context)
	{
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// The flag passed here comes from dispatchTouchEvent, which sees a gesture's ACTION_DOWN
		// before the view scrolls.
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
		// The gesture listener is called first and cannot consume the event; the scroll view still
		// handles every touch.
		if(gestureListener != null)
			gestureListener.onTouch(this, ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		// The frame is drawn over the children.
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
		// The view is redrawn so that a new or removed frame shows at once.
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
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	public int getViewportHeight()
	{
		// Example: a height of 500 with 20 pixels of padding at the top and bottom gives 460.
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	@Override
	public int getContentWidth()
	{
		final View contenu = getChildAt(0);
		return contenu != null ? contenu.getWidth() : 0;
	}

	@Override
	public int getContentHeight()
	{
		// Without a child the content height is 0.
		final View contenu = getChildAt(0);
		return contenu != null ? contenu.getHeight() : 0;
	}
}
