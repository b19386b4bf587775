/*
 * Drives SwipeListHandler with synthetic touch events on a laid-out ListView of three rows. The
 * handler subclass sets every row's swipe threshold to the list width and maps adapter positions
 * to child views. The listener records each callback as a string, so the tests can assert on which
 * events fired and in what order. glisser sends down, move and up events, then advances the main
 * looper by three seconds so animations and posted work finish. The tests cover a long swipe that
 * is reported, a short or refused swipe that springs back, a drag cancelled while the finger is
 * down, and the snapshot of a view that has not been laid out.
 */
package fr.pcsoft.wdjava.ui.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeListHandlerTest
{
	/** Rows swiped to their whole width, as a repeated zone without swipe window does. */
	private static final class Handler extends SwipeListHandler
	{
		private final ListView liste;

		Handler(ListView liste)
		{
			super(liste, 0);
			this.liste = liste;
		}

		@Override
		public int getSwipeThreshold(int position, int direction)
		{
			// The threshold is the full row width, 400 px here.
			return liste.getWidth();
		}

		@Override
		public View getChildView(int position)
		{
			// ListView children cover only the visible rows, so the adapter position is offset by
			// the first visible position.
			return liste.getChildAt(position - liste.getFirstVisiblePosition());
		}
	}

	/** Records the swipe events of the rows. */
	private static final class Ecouteur implements SwipeListener
	{
		final List<String> evenements = new ArrayList<String>();
		/**
		 * Returned from onSwipe; set it to false to make the listener refuse a swipe.
		 */
		boolean accepter = true;

		@Override
		public boolean onPrepareSwipe(int position)
		{
			return true;
		}

		@Override
		public boolean onSwipe(int position, int direction)
		{
			evenements.add("swipe " + position + " " + direction);
			return accepter;
		}

		@Override
		public void onSwipeEnd(int position)
		{
			evenements.add("end " + position);
		}

		@Override
		public void onPostSwipe(int position, int direction)
		{
			evenements.add("post " + position + " " + direction);
		}

		@Override
		public void onSwipeStart(int position, int direction)
		{
			evenements.add("start " + position + " " + direction);
		}
	}

	private ListView liste;
	private Handler handler;
	private final Ecouteur ecouteur = new Ecouteur();

	@Before
	public void setUp()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		liste = new ListView(activite);
		liste.setAdapter(new ArrayAdapter<String>(activite, android.R.layout.simple_list_item_1, new String[] {"A", "B", "C"}));
		activite.setContentView(liste);
		// Exact 400×600 measure and layout give the rows real bounds before any touch arrives.
		liste.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		liste.layout(0, 0, 400, 600);
		handler = new Handler(liste);
		// With this mode, the drags below, which start at x=10 and move right, are reported with
		// direction 1.
		handler.setSwipeMode(1 | SwipeListHandler.SWIPE_LEFT_FLAG, ecouteur);
	}

	private void glisser(int ligne, int jusquA)
	{
		View vue = liste.getChildAt(ligne);
		// Touches at the vertical centre of the row.
		int y = vue.getTop() + vue.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		handler.onTouch(liste, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		handler.onTouch(liste, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, jusquA, y, 0));
		handler.onTouch(liste, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, jusquA, y, 0));
		// Ten steps of 300 ms, three seconds of looper time in all, let animations and posted
		// callbacks run.
		for(int i = 0; i < 10; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	@Test
	public void aRowSwipedPastHalfItsWidthSlidesOutAndIsReportedSwiped()
	{
		// 330 − 10 = 320 px, which is more than half of the 400 px width.
		glisser(1, 330);
		assertEquals("start 1 1", ecouteur.evenements.get(0));
		assertTrue(ecouteur.evenements.toString(), ecouteur.evenements.contains("swipe 1 1"));
		assertTrue(ecouteur.evenements.toString(), ecouteur.evenements.contains("post 1 1"));
		// the row is put back once the swipe is over
		assertEquals(0f, liste.getChildAt(1).getTranslationX(), 0.5f);
	}

	@Test
	public void aShortSwipeOrARefusedSwipeBringsTheRowBack()
	{
		// 100 − 10 = 90 px is short of half the width, so only start and end fire, and the row
		// returns to 0.
		glisser(0, 100);
		assertEquals("[start 0 1, end 0]", ecouteur.evenements.toString());
		assertEquals(0f, liste.getChildAt(0).getTranslationX(), 0.5f);

		ecouteur.evenements.clear();
		ecouteur.accepter = false;
		// The drag is long enough, but onSwipe returns false: the swipe is reported, post is not,
		// and the row returns.
		glisser(2, 330);
		assertTrue(ecouteur.evenements.toString(), ecouteur.evenements.contains("swipe 2 1"));
		assertTrue(ecouteur.evenements.toString(), !ecouteur.evenements.contains("post 2 1"));
		assertEquals(0f, liste.getChildAt(2).getTranslationX(), 0.5f);
	}

	@Test
	public void aDragCancelledWhileTheFingerIsDownEndsWhenTheFingerIsLifted()
	{
		// Registers the list's activity as the current activity before drag-and-drop is enabled.
		ActivityManager2.initActivity((Activity) liste.getContext());
		handler.setDragEdge(SwipeListHandler.DRAG_EDGE_LEFT, new DragDropListener()
		{
			@Override
			public boolean onDrag(int nPosition)
			{
				return true;
			}

			@Override
			public boolean onDrop(int nSourcePosition, int nDestPosition)
			{
				return true;
			}
		});
		View vue = liste.getChildAt(1);
		int y = vue.getTop() + vue.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// A down event at x=5, on the left drag edge, puts the handler straight into the dragging
		// state.
		handler.onTouch(liste, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals(SwipeListHandler.STATE_DRAGGING, handler.getTouchState());
		// Cancelling while the finger is down does not end the drag; the state is expected to be
		// idle only after the up event.
		handler.cancelSwipe();
		handler.onTouch(liste, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
		assertEquals(SwipeListHandler.STATE_IDLE, handler.getTouchState());
	}

	@Test
	public void theSnapshotOfAViewNotLaidOutIsEmpty()
	{
		// A new View has never been measured or laid out, so it has no size, and the snapshot
		// gives no drawable.
		assertNull(new ViewSnapshotOverlay(new View(liste.getContext())).getDrawable());
	}
}
