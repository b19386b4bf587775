/*
 * Turns touches on a list view into two row gestures: dragging a row to a new place from a grip
 * strip at one edge, and swiping a row sideways. onTouch masks the action and sends down, move and
 * up/cancel to handlers that move touchState from idle to dragging or swiping and back. A drag
 * shows a floating snapshot, resizes rows to open a gap at the drop slot, auto-scrolls near the
 * list edges and reports the move to a DragDropListener on release. A swipe translates the row
 * and, on release, either slides it out or starts a fade animation; running animators share one
 * list and onAnimationEnd decides what follows each of them. Subclasses supply the row view and
 * the swipe threshold for a position.
 */
package fr.pcsoft.wdjava.ui.gesture;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.animation.ItemAnimator;
import fr.pcsoft.wdjava.ui.animation.ListItemAnimator;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * This class represents a SwipeListHandler.
 * </p>
 * 
 * <p>
 * It contains all methods implementing operations on the list item (swipe and
 * drag).
 * </p>
 * 
 * @category Implementation Class.
 */
public abstract class SwipeListHandler
        implements TouchHandler, Animator.AnimatorListener {

    /**
     * Drag from the left edge of the cell.
     */
    public static final byte DRAG_EDGE_LEFT = 1;
    /**
     * Drag from the right edge of the cell.
     */
    public static final byte DRAG_EDGE_RIGHT = 2;

    /**
     * Allows a swipe with a negative offset.
     */
    public static final int SWIPE_BOTH_FLAG = 4;
    /**
     * Allows a swipe with a positive offset.
     */
    public static final int SWIPE_LEFT_FLAG = 2;
    /**
     * Direction of a swipe with a positive offset.
     */
    public static final int SWIPE_RIGHT_FLAG = 1;
    /**
     * Fades the row out while it is swiped.
     */
    public static final int SWIPE_FADE_FLAG = 8;
    /**
     * Checked by {@link #isDirectionEnabled(int)} for a swipe with a positive offset.
     */
    public static final int SWIPE_RIGHT_ONLY_FLAG = 16;
    /**
     * Checked by {@link #isDirectionEnabled(int)} for a swipe with a negative offset.
     */
    public static final int SWIPE_LEFT_ONLY_FLAG = 32;

    /**
     * Indique qu'il n'y a aucune action de drag n'est en cours.
     */
    public static final byte STATE_IDLE = 0;
    /**
     * Indique qu'une action de drag and drop est en cours.
     */
    public static final byte STATE_DRAGGING = 1;
    /**
     * Indique qu'un swipe est en cours.
     */
    public static final byte STATE_SWIPING = 2;


    /**
     * Index 1 is the name of the method that invalidateChildLayout looks up by reflection; indexes
     * 0 and 2 are the messages reported when that lookup or its call fails.
     */
    private static final String[] encodedStrings =
            {xorDecode(stringToChars("")),
                    xorDecode(stringToChars("")),
                    xorDecode(stringToChars("")),
            };
    private static String xorDecode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int offset;
            switch (i % 5) {
                case 0:
                    offset = 116;
                    break;
                case 1:
                    offset = 59;
                    break;
                case 2:
                    offset = 89;
                    break;
                case 3:
                    offset = 19;
                    break;
                default:
                    offset = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ offset);
        }
        return new String(chars).intern();
    }

    private static char[] stringToChars(String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ (char) 25);
        }
        return charArray;
    }

    /**
     * Width in pixels of the grip strip at the drag edge; drawDividers also derives its square
     * size and spacing from it.
     */
    private static final int edgeMargin = DisplayUtils.TWENTY_DP;
    /**
     * Pixels scrolled per move event during drag auto-scroll: the fast step applies near the list
     * edge, the slow step further in.
     */
    private static final int scrollFastStep = DisplayUtils.toPx((float) 16,
            DisplayUtils.UNIT_DP);
    private static final int scrollSlowStep = DisplayUtils.FOUR_DP;

    private AbsListView listView = null;
    private DragDropListener dragListener = null;
    /**
     * Row height restored on every visible child after a drag, and the unit that is doubled to
     * open the gap at the drop slot.
     */
    private int baseHeight = 0;
    private byte dragEdge = DRAG_EDGE_LEFT;
    /**
     * Adapter positions of the dragged row and of its current target slot; both are
     * INVALID_POSITION when no drag is in progress.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;
    private int dropPosition = AdapterView.INVALID_POSITION;
    /**
     * Y limits in list coordinates beyond which a drag auto-scrolls. handleActionDown sets them
     * close to the touch point, and updateDrag widens them to the outer thirds once the finger has
     * crossed those thirds.
     */
    private int upperBound = 0;
    private int lowerBound = 0;
    private ViewSnapshotOverlay dragShadow = null;
    private Paint dividerPaint = null;

    /**
     * Bitmask of SWIPE_* flags; 0 disables swiping altogether.
     */
    int swipeMode = 0;
    /**
     * Row under the finger during the current swipe gesture; unlike swipingPosition it is cleared
     * on every up or cancel by resetSwipeState.
     */
    private int swipePosition = AdapterView.INVALID_POSITION;
    SwipeListener swipeListener = null;

    /**
     * the maximum reached distance for the current swipe
     */
    private int swipeDistance = 0;

    /**
     * position of the item wich is swiped. Set to {@link AdapterView#INVALID_POSITION} when there is
     * no swipping element.
     */
    int swipingPosition = AdapterView.INVALID_POSITION;

    /**
     * Time of the latest down event that was examined for a drag or swipe.
     */
    long lastTouchTime = 0;
    /**
     * Set from the sign of the first accepted move of a swipe and kept for the rest of it;
     * applySwipeOffset, handleActionUp and SlideAnimator all read it.
     */
    int swipeDirection = SWIPE_RIGHT_FLAG;

    /**
     * Touch point relative to the touched row's left and top at the down event; the swipe offset
     * and the drop probe are measured from it.
     */
    private int touchOffsetY = 0;
    private int touchOffsetX = 0;
    /**
     * Row top at the down event; a swipe is refused if the row has moved since, for instance
     * because the list scrolled.
     */
    private int itemTopOnDown = 0;
    /**
     * Difference between screen (raw) and list-local coordinates at the down event, used to place
     * the drag snapshot in screen coordinates.
     */
    private int rawOffsetX = 0;
    private int rawOffsetY = 0;

    private Rect hitRect = new Rect();
    private byte touchState = STATE_IDLE;

    /**
     * List selector swapped for a transparent one while a swipe is under way, so the row shows no
     * pressed highlight; resetSwipeState puts it back.
     */
    private Drawable savedSelector = null;
    private Drawable transparentDrawable = null;
    /**
     * Reflected layout method, cached after the first successful lookup.
     */
    private Method layoutMethod = null;
    /**
     * Created lazily by the animate methods; each animator stays in it until onAnimationEnd
     * removes it.
     */
    private List<ValueAnimator> animators = null;
    boolean released = false;

    /**
     * baseHeight is the row height in pixels that children get back after a drag.
     */
    public SwipeListHandler(AbsListView listView, int baseHeight) {
        this.listView = listView;
        this.baseHeight = baseHeight;
    }

    /**
     * Frees references and cancels animators; listView and hitRect are null afterwards, so the
     * handler must not receive touches again.
     */
    @Override
    public final void release() {
        dragListener = null;
        hitRect = null;
        savedSelector = null;
        transparentDrawable = null;

        if (animators != null) {
            if (!animators.isEmpty()) {
                // Each animator is removed before it is cancelled; cancelling a running
                // ValueAnimator fires onAnimationEnd, which then fails to remove it and so runs
                // none of its follow-up work.
                Iterator<ValueAnimator> iterator = animators.iterator();
                while (iterator.hasNext()) {
                    ValueAnimator animator = iterator.next();
                    iterator.remove();
                    animator.cancel();
                }
                animators.clear();
            }
            animators = null;
        }
        if (dragShadow != null) {
            dragShadow.hide();
        }
        listView = null;
        dividerPaint = null;
        layoutMethod = null;
    }

    /**
     * An edge other than 1 or 2 keeps the previous edge, but the listener is still replaced;
     * passing null disables dragging.
     */
    public final void setDragEdge(int edge, DragDropListener dragListener) {
        if (edge >= 1 && edge <= 2) {
            dragEdge = (byte) edge;
        }

        this.dragListener = dragListener;
    }

    public final boolean hasDragListener() {
        return dragListener != null;
    }

    public final void clearDragListener() {
        dragListener = null;
    }

    public final int getTouchState() {
        return touchState;
    }

    /**
     * Swiping is active only when the mode holds SWIPE_LEFT_FLAG or SWIPE_BOTH_FLAG (see
     * isSwipeEnabled), and the listener must then be non-null, since move events call it without a
     * check.
     */
    public final void setSwipeMode(int swipeMode, SwipeListener swipeListener) {
        this.swipeMode = swipeMode;
        this.swipeListener = swipeListener;
    }

    /**
     * Turns swiping off; a row already left open keeps its translation.
     */
    public final void resetSwipe() {
        this.swipeMode = 0;
        this.swipeListener = null;
    }

    /**
     * Acts only while dragging with a visible snapshot. onDrop is reported only when both
     * positions fall inside the adapter count, and every visible child then gets back baseHeight
     * and VISIBLE.
     */
    private void endDrag() {
        if (touchState != STATE_DRAGGING) {
            return;
        }
        if (dragShadow == null) {
            return;
        }
        dragShadow.hide();
        dragShadow = null;

        if (hasDragListener() && dragPosition >= 0
                && dragPosition < listView.getCount() && dropPosition >= 0
                && dropPosition < listView.getCount()) {
            dragListener.onDrop(dragPosition, dropPosition);
        }

        dropPosition = AdapterView.INVALID_POSITION;
        dragPosition = AdapterView.INVALID_POSITION;

        touchState = STATE_IDLE;
        int i = 0;
        View child;
        // Walks children by index until none is left; on a null child it forces a layout and
        // retries the same index once, so children created by that layout are reset as well.
        while (true) {
            child = listView.getChildAt(i);
            if (child == null) {
                // lay the children out again before giving up
                invalidateChildLayout();
                child = listView.getChildAt(i);
                if (child == null) {
                    return;
                }
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.height = baseHeight;
            child.setLayoutParams(params);
            child.setVisibility(View.VISIBLE);
            i++;
        }
    }

    /**
     * Runs on each move while dragging: it moves the snapshot, updates the gap at the drop slot
     * and auto-scrolls when the finger is near the top or bottom.
     */
    private void updateDrag(int x, int y) {
        int shadowX = dragShadow.getOverlayX();
        int shadowY = dragShadow.getOverlayY();

        // y - touchOffsetY is where the dragged row's top would be. Clamping it at 0, and at maxY
        // below, keeps the snapshot inside the list. Example: rawOffsetY 200, list 800 high,
        // snapshot 100 high gives a screen top between 200 and 900.
        int delta = y - touchOffsetY;
        delta = Math.max(0, delta);

        int newY = rawOffsetY + delta;
        int maxY = rawOffsetY + listView.getHeight() - dragShadow.getHeight();
        newY = Math.min(newY, maxY);

        if (newY != shadowY) {
            dragShadow.moveTo(shadowX, newY);
        }

        int droppedPosition = findDropPosition(0, y);
        if (droppedPosition >= 0) {
            if (droppedPosition != dropPosition) {
                dropPosition = droppedPosition;

                // Rows are only resized while the drop slot lies before the last adapter position.
                if (dropPosition < listView.getCount() - 1) {
                    int firstVisiblePosition = listView.getFirstVisiblePosition();
                    // Child index of the row that is doubled in height; when dropping below the
                    // dragged row it is shifted by one. Example: first visible 10, drag 12, drop
                    // 15 gives child 6 (position 16) doubled and child 2 collapsed.
                    int position = dropPosition - firstVisiblePosition;
                    if (dropPosition > dragPosition) {
                        position += 1;
                    }
                    View draggedView = listView.getChildAt(dragPosition - firstVisiblePosition);
                    int childCount = listView.getChildCount();

                    for (int i = 0; i < childCount; i++) {
                        View child = listView.getChildAt(i);
                        int height = baseHeight;
                        int visibility = View.VISIBLE;
                        // The dragged row keeps its space but is hidden when it would drop onto
                        // itself; otherwise it collapses to 1 pixel so the gap opens at the
                        // target. Every other row goes back to baseHeight, which undoes the
                        // previous gap.
                        if (child.equals(draggedView)) {
                            if (dropPosition == dragPosition) {
                                visibility = View.INVISIBLE;
                            } else {
                                height = 1;
                            }
                        } else if (position == i
                                && dropPosition < listView.getCount() - 1) {
                            height *= 2;
                        }

                        ViewGroup.LayoutParams params = child.getLayoutParams();
                        params.height = height;
                        child.setLayoutParams(params);
                        child.setVisibility(visibility);
                    }

                    // Forces an immediate relayout so the resized rows appear during this move.
                    invalidateChildLayout();
                }
            }

            int height = listView.getHeight();
            int scrollStep = 0;

            // Once the finger has been at or past a third of the height, the matching bound moves
            // out to that third. This keeps a drag that starts near an edge from scrolling at
            // once.
            int upperLimit = height / 3;
            if (y >= upperLimit) {
                upperBound = upperLimit;
            }

            int lowerLimit = height * 2 / 3;
            if (y <= lowerLimit) {
                lowerBound = lowerLimit;
            }

            // Example: height 900, bounds 300 and 600. y 800 is past (900+600)/2 = 750, so the
            // fast step applies; y 650 gets the slow step; y 100 is below 300/2, so it scrolls up
            // at the fast step.
            if (y > lowerBound) {
                scrollStep = y > (height + lowerBound) / 2 ? scrollFastStep : scrollSlowStep;
            } else if (y < upperBound) {
                scrollStep = y < upperBound / 2 ? -scrollFastStep : -scrollSlowStep;
            }

            if (scrollStep != 0) {
                // Scrolls by re-anchoring the row at the vertical centre scrollStep pixels higher
                // or lower. This only happens for a ListView and only while positions remain past
                // the last visible child, whichever way it scrolls.
                int centerPosition = this.listView.pointToPosition(0, height / 2);
                if (centerPosition != AdapterView.INVALID_POSITION) {
                    View centerView = this.listView.getChildAt(centerPosition
                            - this.listView.getFirstVisiblePosition());
                    int maxScrollPosition =
                            this.listView.getFirstVisiblePosition()
                                    + this.listView.getChildCount();
                    if (centerView != null && maxScrollPosition < this.listView.getCount()) {
                        int top = centerView.getTop() - scrollStep;
                        if (this.listView instanceof ListView) {
                            ((ListView) this.listView).setSelectionFromTop(
                                    centerPosition, top);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ends the gesture without touching the row's translation or swipingPosition; the release
     * handling in handleActionUp takes care of those.
     */
    private void resetSwipeState() {
        if (savedSelector != null) {
            listView.setSelector(savedSelector);
            savedSelector = null;
        }
        swipePosition = AdapterView.INVALID_POSITION;
        swipeDistance = 0;
        touchState = STATE_IDLE;
    }

    /**
     * Returns true to consume the move while it drives a drag or an accepted swipe, which keeps
     * the list from scrolling at the same time.
     */
    private boolean handleActionMove(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int state = getTouchState();
        if (state != STATE_IDLE) {
            switch (touchState) {
                case STATE_DRAGGING:
                    if (dragShadow != null) {
                        updateDrag(x, y);
                        return true;
                    }
                    break;
                case STATE_SWIPING:
                    // check if the item gets a swiping event
                    if (swipePosition >= 0) {
                        // A non-zero swipeDistance means an earlier move was accepted, so later
                        // moves skip the acceptance test.
                        boolean alreadySwiped = (getSwipeDistance() != 0);
                        boolean swipeAccepted = alreadySwiped;
                        if (!swipeAccepted) {
                            View mChildSwiped =
                                    listView.getChildAt(swipePosition - listView.getFirstVisiblePosition());

                            // Horizontal travel since the down event must exceed twice TOUCH_SLOP
                            // while vertical travel stays under twice it, and the row must not
                            // have moved. With a slop of 8 px that means more than 16 px sideways
                            // and less than 16 px up or down.
                            if (mChildSwiped != null && Math.abs(x - mChildSwiped.getLeft() - touchOffsetX) > (DisplayUtils.TOUCH_SLOP * 2)
                                    && Math.abs(y - mChildSwiped.getTop() - touchOffsetY) < (DisplayUtils.TOUCH_SLOP * 2)
                                    && (itemTopOnDown == mChildSwiped.getTop())) {
                                // Drops pending click and long-press handling on the list so that
                                // a swiped row is not also clicked.
                                if (DeviceUtils.isVersionAtLeast(AndroidVersion.KIT_KAT)) {
                                    listView.cancelPendingInputEvents();
                                }
                                // The listener may refuse the swipe, in which case this move is
                                // not consumed.
                                swipeAccepted = swipeListener.onPrepareSwipe(swipePosition);
                            }
                        }
                        if (swipeAccepted) {
                            // deltaX is where the row's left edge follows the finger, and it is
                            // used directly as the translation.
                            final int deltaX = x - touchOffsetX;
                            // The first accepted move hides the selector, fixes the direction from
                            // the sign of deltaX and reports onSwipeStart just once for the
                            // gesture.
                            if (!alreadySwiped) {
                                if (transparentDrawable == null) {
                                    transparentDrawable =
                                            new ColorDrawable(android.graphics.Color.TRANSPARENT);
                                }
                                Drawable selector = listView.getSelector();
                                if (selector != transparentDrawable) {
                                    savedSelector = selector;
                                    listView.setSelector(transparentDrawable);
                                    listView.invalidate();
                                }
                                swipeDirection = directionOf(deltaX);
                                swipeListener.onSwipeStart(swipePosition, swipeDirection);
                            }

                            View swipedItem = applySwipeOffset(swipePosition, deltaX);

                            if (swipedItem != null) {
                                // The widest offset reached is kept, so the swipe counts as having
                                // happened even if the finger returns to its start.
                                swipeDistance = Math.max(swipeDistance, Math.abs(deltaX));
                                return true;
                            }
                        }
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Sets the row's translation for a swipe offset in pixels, damping it, fading the row or
     * clamping it to the threshold as swipeMode allows. Returns null when the row view is
     * unavailable.
     */
    final View applySwipeOffset(int swipePosition, int distance) {
        View alteredView = getChildView(swipePosition);
        if (alteredView != null) {
            int viewWidth = getSwipeThreshold(swipePosition, swipeDirection);

            // dampen the offset when the direction is not enabled
            if ((swipeDirection == SWIPE_RIGHT_FLAG && (swipeMode & SWIPE_LEFT_FLAG) == 0)
                    || (swipeDirection == SWIPE_LEFT_FLAG && (swipeMode & SWIPE_BOTH_FLAG) == 0)) {
                distance = (int) Math.round(distance * 10d / 100d);
            } else if ((swipeMode & SWIPE_FADE_FLAG) != 0) {
                // Alpha falls linearly from 1 to 0 over two thirds of the threshold. Threshold 300
                // gives 200, and distance 50 gives coefficient 0.75, then 191/255, about 0.749;
                // past 200 the alpha stays 0.
                int threshold = viewWidth * 2 / 3;
                if (threshold > 0) {
                    double coef = (double) (threshold - Math.abs(distance)) / threshold;
                    float alpha = (int) (Math.max(0, Math.min(255, coef * 255))) / 255f;
                    alteredView.setAlpha(alpha);
                }
            }
            // Clamps the translation to the threshold on the side of the swipe direction.
            if (swipeDirection == SWIPE_RIGHT_FLAG
                    && distance > viewWidth) {
                distance = viewWidth;
            } else if (swipeDirection == SWIPE_LEFT_FLAG
                    && distance < -viewWidth) {
                distance = -viewWidth;
            }
            alteredView.setTranslationX(distance);
            alteredView.invalidate();
        }
        return alteredView;
    }


    public final void setBaseHeight(int baseHeight) {
        this.baseHeight = baseHeight;
    }

    /**
     * Starts a drag when the down lands in the grip strip and the listener agrees, and returns
     * true to take the gesture. Otherwise it arms a swipe and returns false, so the list still
     * handles the down.
     */
    private boolean handleActionDown(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        if (hasDragListener() || isSwipeEnabled()) {
            int touchedPosition = listView.pointToPosition(x, y);
            lastTouchTime = System.currentTimeMillis();

            // A different row left open is closed through a posted task; touching that same open
            // row returns at once so its state is left alone.
            if (swipingPosition >= 0) {
                if (swipingPosition == touchedPosition) {
                    // don't interrupt swipe of the same element
                    return false;
                }
                postCloseItem(swipingPosition);
            }

            if (touchedPosition == AdapterView.INVALID_POSITION) {
                return false;
            }

            // A running ItemAnimator on the touched row swallows the event until it ends.
            if (animators != null && !animators.isEmpty()) {
                for (ValueAnimator fader : animators) {
                    if ((fader.isStarted() || fader.isRunning())
                            && fader instanceof ItemAnimator) {
                        ItemAnimator itemAnimator = (ItemAnimator) fader;
                        if (itemAnimator.getPosition() == touchedPosition) {
                            // disable other interactions while not animation
                            // ended
                            return true;
                        }
                    }
                }
            }

            int mFirstVisiblePosition = listView.getFirstVisiblePosition();

            View touchedChild =
                    listView.getChildAt(touchedPosition - mFirstVisiblePosition);

            // touchedChild is expected to be non-null, because pointToPosition returned a visible
            // position.
            touchOffsetY = y - touchedChild.getTop();
            touchOffsetX = x - touchedChild.getLeft();
            rawOffsetX = (int) event.getRawX() - x;
            rawOffsetY = (int) event.getRawY() - y;
            itemTopOnDown = touchedChild.getTop();

            // The grip is the edgeMargin-wide strip at the left or right edge of the row,
            // depending on dragEdge.
            boolean catchOnChild = (hasDragListener() && dragEdge == DRAG_EDGE_LEFT && touchOffsetX <= edgeMargin);
            if (catchOnChild || (hasDragListener() && dragEdge == DRAG_EDGE_RIGHT && touchOffsetX >= touchedChild.getWidth() - edgeMargin)) {
                View dragView =
                        listView.getChildAt(touchedPosition - mFirstVisiblePosition);
                if (dragView == null) {
                    return false;
                }

                if (!dragListener.onDrag(touchedPosition)) {
                    return false;
                }

                touchState = STATE_DRAGGING;
                dragPosition = touchedPosition;

                // Create dragged view (copy)
                dragShadow = new ViewSnapshotOverlay(dragView);
                // The snapshot is placed in screen coordinates, level with the row's top.
                dragShadow.show(rawOffsetX, rawOffsetY + dragView.getTop());

                float slop = DisplayUtils.TOUCH_SLOP;
                int height = listView.getHeight();

                // Example: height 900, y 100, slop 8 gives upperBound min(92, 300) = 92, so
                // scrolling up only begins once the finger goes above 92 px.
                upperBound = (int) Math.min(y - slop, height / 3);
                lowerBound = (int) Math.max(y + slop, height * 2 / 3);
                return true;
            } else if (isSwipeEnabled()) {
                touchState = STATE_SWIPING;

                swipePosition = touchedPosition;
                swipeDistance = 0;
            }
        }

        return false;
    }

    /**
     * True when this is the row of the current gesture and it has moved, when any SwipeAnimator in
     * the list targets it whether or not it has started, or when its view is still translated.
     */
    public final boolean isPositionSwiped(int position) {
        if (position == swipePosition) {
            return getSwipeDistance() != 0;
        }

        if (animators != null && !animators.isEmpty()) {
            Iterator<ValueAnimator> it = animators.iterator();
            while (it.hasNext()) {
                ValueAnimator next = it.next();
                if (next instanceof SwipeAnimator) {
                    SwipeAnimator swipeAnimator = (SwipeAnimator) next;
                    if (swipeAnimator.getPosition() == position) {
                        return true;
                    }
                }
            }
        }

        View view = getChildView(position);

        return view != null && getTranslation(view) != 0;
    }

    /**
     * Only SwipeAnimator instances that are started or running count; other animators in the list
     * are ignored.
     */
    public final boolean isAnimating() {
        if (animators != null && !animators.isEmpty()) {
            Iterator<ValueAnimator> it = animators.iterator();
            while (it.hasNext()) {
                ValueAnimator next = it.next();
                if (next instanceof SwipeAnimator
                        && (next.isStarted() || next.isRunning())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Ends animators in reverse order, because end() fires onAnimationEnd at once and that removes
     * the animator from the list. It then closes any open row without animation and drops a drag
     * without reporting a drop.
     */
    public final void finishAnimations() {
        released = true;
        if (animators != null && !animators.isEmpty()) {
            for (int i = animators.size() - 1; i >= 0; i--) {
                ValueAnimator next = animators.get(i);
                next.end();
            }
        }
        int i = swipingPosition;
        if (i >= 0) {
            closeItem(i, false);
        }

        if (touchState == STATE_DRAGGING) {
            dragPosition = dropPosition = AdapterView.INVALID_POSITION;
            if (dragShadow != null) {
                dragShadow.hide();
            }
        }
    }

    public final int getSwipingPosition() {
        return swipingPosition;
    }

    /**
     * Probes the child at half a row above the dragged row's top, shifting the position by one
     * when it lies at or above dragPosition. A probe above the list gives 0, a probe that hits no
     * row gives -1. Example: y 300, touchOffsetY 40, baseHeight 100 probes y 210.
     */
    private int findDropPosition(int x, int y) {
        int mDropPosition = findChildAt(x, y - touchOffsetY - baseHeight / 2);
        if (mDropPosition >= 0) {
            if (mDropPosition <= dragPosition) {
                mDropPosition += 1;
            }
        } else if (y - touchOffsetY - baseHeight / 2 < 0) {
            mDropPosition = 0;
        }
        return mDropPosition;
    }

    /**
     * Scans children from last to first, so the child drawn on top wins where rows overlap; it
     * returns an adapter position, or -1 when no child contains the point.
     */
    private int findChildAt(int x, int y) {
        int childCount = listView.getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            View child = listView.getChildAt(i);
            child.getHitRect(hitRect);
            if (hitRect.contains(x, y)) {
                return listView.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    /**
     * Draws the grip pattern, two columns of small squares edgeMargin/5 pixels wide inside the
     * grip strip. Example: edgeMargin 20 gives offset 4, squares at x 4 to 8 and 12 to 16, and
     * tops at 12, 20, 28 while top stays below height - 12; nothing is drawn when width is under
     * 40.
     */
    public final void drawDividers(Canvas canvas, int width, int height) {
        if (width < edgeMargin * 2) {
            return;
        }
        if (dividerPaint == null) {
            dividerPaint = new Paint();
            dividerPaint.setColor(Color.GRAY);
            dividerPaint.setAlpha(96);
        }
        int x = 0;
        if (dragEdge == DRAG_EDGE_RIGHT) {
            x = width - edgeMargin;
        }
        int offset = edgeMargin / 5;
        for (int top = offset * 3; top < height - offset * 3; top += offset * 2) {
            canvas.drawRect(x + offset, top, x + offset * 2, top
                    + offset, dividerPaint);
            canvas.drawRect(x + offset * 3, top, x + offset * 4, top
                    + offset, dividerPaint);
        }
    }

    public final boolean isSwipeEnabled() {
        return (swipeMode & SWIPE_LEFT_FLAG) != 0
                || (swipeMode & (SWIPE_BOTH_FLAG)) != 0;
    }

    public void cancelSwipe() {
        finishAnimations();
    }

    public final SwipeListener getSwipeListener() {
        return swipeListener;
    }

    /**
     * A negative position is ignored. The animator is added to the list before it starts, and this
     * handler listens to it, so onAnimationEnd can pick the follow-up.
     */
    public void animateFade(int position) {
        if (position >= 0) {
            if (animators == null) {
                animators = new LinkedList<>();
            }
            FadeAnimator fader = new FadeAnimator(this, position);
            animators.add(fader);
            fader.addListener(this);
            fader.start();
        }
    }

    public void animateSlide(int position) {
        if (position >= 0) {
            if (animators == null) {
                animators = new LinkedList<>();
            }
            SlideAnimator slider = new SlideAnimator(this, position);
            animators.add(slider);
            slider.addListener(this);
            slider.start();
        }
    }

    /**
     * Same bookkeeping as animateFade, with a ListItemAnimator whose end leads to onPostSwipe and
     * then closeItem.
     */
    public void startSwipeAnimation(int position) {
        if (position >= 0) {
            if (animators == null) {
                animators = new LinkedList<>();
            }
            ListItemAnimator animator = new ListItemAnimator(
                    this.listView, position);
            animators.add(animator);
            animator.addListener(this);
            animator.start();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        // Masking strips pointer-index bits; a cancel is treated exactly like an up.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                return handleActionDown(event);
            case MotionEvent.ACTION_MOVE:
                return handleActionMove(event);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return handleActionUp(event);
        }
        return false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Nothing to do...
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Nothing to do...
    }

    /**
     * Hands the row position and the slide's start time to a SwipeDelayTask posted to the main
     * thread.
     */
    private void scheduleAutoScroll(final int position, final long delayms) {
        MainThread.post2(new SwipeDelayTask(this, position, delayms));
    }

    /**
     * Reports onSwipeEnd when a listener is set, and clears swipingPosition only if it still names
     * this row.
     */
    private void notifySwipeEnd(int position) {
        SwipeListener listener = this.swipeListener;
        if (listener != null) {
            listener.onSwipeEnd(position);
        }
        if (swipingPosition == position) {
            swipingPosition = AdapterView.INVALID_POSITION;
        }
    }

    /**
     * Acts only when the list is gone or the animator was still in it. A non-cancelled slide posts
     * a delayed task while a cancelled one closes the row at once; a fade reports the swipe's end;
     * a list-item animation reports onPostSwipe unless cancelled, then always closes the row.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation instanceof ValueAnimator) {
            boolean directHandling = animators == null
                    || animators.remove(animation);
            if (directHandling) {
                if (animation instanceof SlideAnimator) {
                    final SlideAnimator slideAnimator = (SlideAnimator) animation;
                    final int swipePosition = slideAnimator.getPosition();
                    if (!slideAnimator.isCanceled()) {
                        scheduleAutoScroll(swipePosition, slideAnimator.getStartTime());
                    } else {
                        closeItem(swipePosition, false);
                    }
                } else if (animation instanceof FadeAnimator) {
                    final int swipePosition = ((FadeAnimator) animation).getPosition();
                    notifySwipeEnd(swipePosition);
                } else if (animation instanceof ListItemAnimator) {
                    final ListItemAnimator animator = (ListItemAnimator) animation;
                    final int swipePosition = animator.getPosition();
                    if (!animator.isCanceled()) {
                        SwipeListener listener =
                                this.swipeListener;
                        if (listener != null) {
                            listener.onPostSwipe(swipePosition,
                                    this.swipeDirection);
                        }
                    }

                    closeItem(swipePosition, false);
                }
            }
        }
    }

    /**
     * With animation the row fades through animateFade; without it the translation is reset, alpha
     * restored in fade mode, and the end reported only when the row view exists.
     */
    public void closeItem(int swipePosition, boolean animated) {
        if (swipePosition == swipingPosition) {
            swipingPosition = AdapterView.INVALID_POSITION;
        }
        if (animated) {
            animateFade(swipePosition);
        } else {
            View view = getChildView(swipePosition);
            if (view != null) {
                view.setTranslationX(0.0f);
                if ((swipeMode & SWIPE_FADE_FLAG) > 0) {
                    view.setAlpha(1);
                }
                notifySwipeEnd(swipePosition);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Nothing to do...
    }

    private int getTranslation(View view) {
        return view == null ? 0 : (int) view.getTranslationX();
    }

    public final int getSwipeDistance() {
        return swipeDistance;
    }

    public final int getSwipePosition() {
        return swipePosition;
    }

    /**
     * swipingPosition is cleared right away, so a second down cannot queue the same close again,
     * while the close itself runs later on the main thread.
     */
    void postCloseItem(final int position) {
        if (swipingPosition == position) {
            swipingPosition = AdapterView.INVALID_POSITION;
        }
        MainThread.post2(new PostSwipeTask(this, position));
    }

    // forces the list to lay its children out again
    private final void invalidateChildLayout() {
        // The first call looks up the declared no-argument method on AbsListView and caches it. A
        // failed lookup is reported and retried on the next call, since the field stays null; a
        // failed call is reported and then ignored.
        if (layoutMethod == null) {
            try {
                layoutMethod = AbsListView.class.getDeclaredMethod(encodedStrings[1]);
                layoutMethod.setAccessible(true);
            } catch (Exception e) {
                AssertionReporter.report(encodedStrings[0], e);
                return;
            }
        }
        Method method = layoutMethod;
        if (method != null) {
            try {
                method.invoke(listView);
            } catch (Exception e) {
                AssertionReporter.report(encodedStrings[2], e);
            }
        }
    }

    public final DragDropListener getDragListener() {
        return dragListener;
    }

    /**
     * A right swipe checks SWIPE_RIGHT_ONLY_FLAG and any other direction checks
     * SWIPE_LEFT_ONLY_FLAG.
     */
    final boolean isDirectionEnabled(int direction) {
        return (direction == SWIPE_RIGHT_FLAG) ? (swipeMode & SWIPE_RIGHT_ONLY_FLAG) > 0
                : (swipeMode & SWIPE_LEFT_ONLY_FLAG) > 0;
    }

    /**
     * Distance in pixels a row may travel; it bounds the translation, and a release past half of
     * it slides the row out.
     */
    public abstract int getSwipeThreshold(int position, int direction);

    /**
     * May return null when the row is not on screen; every caller here checks for that.
     */
    public abstract View getChildView(int position);

    public final boolean isSwipeLocked() {
        return (swipeMode & 1) != 0;
    }

    /**
     * A zero offset counts as a left swipe.
     */
    private int directionOf(int deltaX) {
        return deltaX > 0 ? SwipeListHandler.SWIPE_RIGHT_FLAG : SwipeListHandler.SWIPE_LEFT_FLAG;
    }

    /**
     * A drag always ends here and consumes the event. A swipe that moved the row slides it out or
     * fades it back, and only that case returns true, so a plain tap still reaches the list.
     */
    private boolean handleActionUp(MotionEvent ev) {
        boolean handled = false;
        switch (touchState) {
            case STATE_DRAGGING:
                endDrag();
                return true;
            case STATE_SWIPING:
                int mPosition = swipePosition;
                if (mPosition >= 0) {
                    if (mPosition < listView.getCount()) {
                        boolean alreadySwiped = (getSwipeDistance() != 0);
                        if (alreadySwiped) {
                            View view = getChildView(mPosition);
                            if (view != null) {
                                // animate the moved view
                                int distance = getTranslation(view);
                                // Example: threshold 300 gives 150, so a right translation of 180
                                // slides out while 120 fades back.
                                int treshold =
                                        getSwipeThreshold(swipePosition,
                                                swipeDirection) / 2;
                                if ((swipeDirection == SwipeListHandler.SWIPE_RIGHT_FLAG && distance > treshold)
                                        || (swipeDirection == SwipeListHandler.SWIPE_LEFT_FLAG && distance < -treshold)) {
                                    animateSlide(swipePosition);
                                } else {
                                    // restaure initial state
                                    closeItem(swipePosition, true);
                                }
                                handled = true;
                            }
                        }
                    }
                }
                // Runs on every swipe release, even one that never moved the row, so the selector
                // is always restored.
                resetSwipeState();
                break;
            case STATE_IDLE:
                break;
            default:
                break;
        }
        return handled;
    }
}
