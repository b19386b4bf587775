package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * View of an image control that can be zoomed (pinch, double tap) and moved (drag, fling) when the control has
 * ..AvecZoom; it tells its gesture callback each scroll, double tap and fling.
 */
public class ImageZoomView extends ImageView
{
	/** Gestures seen on the view, whether or not they zoom or move the image. */
	public interface GestureCallback
	{
		void onScroll(int dx, int dy);

		void onDoubleTap(int x, int y);

		void onFling(int vitesseX, int vitesseY);
	}

	/** Told when an animated zoom ends. */
	public interface ZoomListener
	{
		void onZoomFinished(boolean doubleTap);
	}

	/** Largest zoom of a pinch. */
	static final float ECHELLE_MAX = 4f;

	boolean panEnabled = false;
	boolean doubleTapZoomEnabled = false;
	/** Zoom a double tap goes back to when the image is zoomed beyond it. */
	float doubleTapScale = 2f;
	/** Zoom the current gesture aims at. */
	float targetScale = 1f;
	GestureCallback gestureCallback = null;
	ZoomListener zoomListener = null;

	private float echelle = 1f;
	private float translationX = 0f;
	private float translationY = 0f;
	private final Handler animationHandler = new Handler(Looper.getMainLooper());
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	public ImageZoomView(Context context)
	{
		super(context);
		gestureDetector = new GestureDetector(context, new ImageGestureListener(this));
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				if( !panEnabled || getDrawable() == null )
					return false;
				targetScale = Math.max(1f, Math.min(ECHELLE_MAX, echelle * detector.getScaleFactor()));
				setScale(targetScale, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event) || panEnabled || doubleTapZoomEnabled;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.save();
		canvas.translate(translationX, translationY);
		canvas.scale(echelle, echelle);
		super.onDraw(canvas);
		canvas.restore();
	}

	int getTouchCount(MotionEvent event)
	{
		return event.getPointerCount();
	}

	/**
	 * @return true while a pinch is in progress: the image is not dragged meanwhile
	 */
	boolean isScrollLocked()
	{
		return scaleDetector.isInProgress();
	}

	float getCurrentScale()
	{
		return echelle;
	}

	Handler getAnimationHandler()
	{
		return animationHandler;
	}

	/**
	 * Zooms to <code>scale</code>, the point (x, y) of the view staying in place.
	 */
	void setScale(float scale, float x, float y)
	{
		translationX = x - (x - translationX) * scale / echelle;
		translationY = y - (y - translationY) * scale / echelle;
		echelle = scale;
		translateBy(0, 0);
	}

	/**
	 * Moves the zoomed image, within the view's bounds.
	 */
	void translateBy(float dx, float dy)
	{
		translationX = Math.min(0f, Math.max(getWidth() * (1f - echelle), translationX + dx));
		translationY = Math.min(0f, Math.max(getHeight() * (1f - echelle), translationY + dy));
		invalidate();
	}

	/**
	 * Zooms to <code>scale</code> around (x, y) in <code>duree</code> milliseconds.
	 */
	void animateScale(float scale, float x, float y, int duree, boolean doubleTap)
	{
		animationHandler.post(new ZoomAnimation(this, duree, System.currentTimeMillis(), echelle, (scale - echelle) / duree, x, y, doubleTap));
	}

	/**
	 * Moves the image by (dx, dy) in <code>duree</code> milliseconds.
	 */
	void animateTranslation(final float dx, final float dy, final int duree)
	{
		final long depart = System.currentTimeMillis();
		animationHandler.post(new Runnable()
		{
			private float fait = 0f;

			@Override
			public void run()
			{
				final float f = Math.min(1f, (System.currentTimeMillis() - depart) / (float) duree);
				translateBy(dx * (f - fait), dy * (f - fait));
				fait = f;
				if( f < 1f )
					animationHandler.post(this);
			}
		});
	}
}
