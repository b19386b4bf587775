/*
 * Keeps a section-labelled track along the right edge of a ListView, draws it on the list's canvas
 * and turns touches on it into jumps to the start of a section. The owning view passes size
 * changes to layoutTrack, canvas draws to drawScroller and touches to onTouchEvent, and these
 * share the state byte, the alpha and the held section index. The state goes from idle to fading,
 * in which alpha rises in 0.25 steps, then to visible, which arms a 2-second MSG_FADE_OUT, then
 * back to idle. A drag holds the dragging state with no timer. A null SectionIndexer starts the
 * helper disabled.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Draws an indexed fast scroller over a ListView.
 */


class FastScrollHelper {
    /**
     * Track geometry in pixels: the track's width, its inset from the view's right, top and bottom
     * edges (reused as inner padding above and below the labels), and the corner radius.
     */
    private static final int THUMB_WIDTH = DisplayUtils.TWENTY_DP;
    private static final int THUMB_MARGIN = DisplayUtils.TEN_DP;
    private static final int CORNER_RADIUS = DisplayUtils.FIVE_DP;

    /**
     * States are ordered by value. setState rejects anything outside -1..3, and drawScroller and
     * isInTrack treat any value above STATE_IDLE as shown.
     */
    static final byte STATE_DISABLED = -1;
    static final byte STATE_IDLE = 0;
    private static final byte STATE_FADING = 1;
    private static final byte STATE_DRAGGING = 2;
    private static final byte STATE_VISIBLE = 3;

    private static final int MSG_FADE_OUT = 1;
    /**
     * Delay before an untouched visible scroller goes idle, measured against
     * SystemClock.uptimeMillis.
     */
    private static final int FADE_DELAY_MS = 2000;

    private ListView listView;
    private SectionIndexer sectionIndexer = null;
    private Paint paint;

    /**
     * The track area is in view coordinates and stays empty until layoutTrack runs. sectionBounds
     * is rebuilt on each draw while a section is held.
     */
    private RectF trackBounds;
    private RectF sectionBounds;
    private byte state = STATE_IDLE;
    /**
     * Opacity factor from 0 to 1, applied to the track and its labels but not to the section
     * bubble.
     */
    private float alpha = 1.0f;
    /**
     * Index of the section under the finger during a drag, or -1 when none is held. The bubble is
     * drawn only while it is 0 or more.
     */
    private int currentSection = -1;
    private Handler handler;

    /**
     * Example: with w=480, h=800, a 20 px width and a 10 px margin, the track spans left 450, top
     * 10, right 470, bottom 790. The old size is ignored.
     */
    public void layoutTrack(int w, int h, int oldw, int oldh) {
        trackBounds = new RectF(w - THUMB_MARGIN - THUMB_WIDTH, THUMB_MARGIN, w - THUMB_MARGIN,
                h - THUMB_MARGIN);
    }

    /**
     * Any accepted state first cancels a pending MSG_FADE_OUT, so dragging, idle and disabled
     * leave no timer running. Only fading (alpha 0, message sent at once) and visible (alpha 1,
     * message due FADE_DELAY_MS later) schedule one.
     */
    public void setState(byte state) {
        if (state < STATE_DISABLED || state > STATE_VISIBLE)
            return;

        this.state = state;
        handler.removeMessages(MSG_FADE_OUT);

        switch (this.state) {
            case STATE_FADING:
                alpha = 0.0f;
                handler.sendEmptyMessage(MSG_FADE_OUT);
                break;

            case STATE_VISIBLE:
                alpha = 1.0f;
                handler.sendEmptyMessageAtTime(MSG_FADE_OUT,
                        SystemClock.uptimeMillis() + FADE_DELAY_MS);
                break;
        }
    }

    /**
     * Nulls each object field, and setState, drawScroller and the touch methods dereference these
     * fields, so the helper can't be used after this.
     */
    public final void release() {
        listView = null;
        sectionIndexer = null;
        paint = null;
        trackBounds = null;
        sectionBounds = null;
        if (handler != null) {
            handler.removeMessages(MSG_FADE_OUT);
            handler = null;
        }
    }

    /**
     * The state field starts idle and drops to disabled only when no indexer is given.
     */
    public FastScrollHelper(ListView listView, SectionIndexer sectionIndexer) {
        this.listView = listView;

        paint = new Paint();
        trackBounds = new RectF();
        sectionBounds = new RectF();

        // Handler will hide the fast scroller after few seconds
        handler = new FadeOutHandler(this);

        if (sectionIndexer != null) {
            this.sectionIndexer = sectionIndexer;
        } else {
            state = STATE_DISABLED;
        }
    }

    /**
     * Only y matters. The track, minus a THUMB_MARGIN band at each end, is split into equal steps.
     * The top band gives 0 and the bottom band gives the last section. Example: track top 10,
     * height 520, margin 10 and 25 sections give a step of 20, so y=75 gives (75-10-10)/20 = 2.75,
     * truncated to 2. With no sections it returns 0.
     */
    private int sectionAt(float x, float y) {
        int section = 0;
        final Object[] sections = sectionIndexer.getSections();
        if (sections == null || sections.length == 0) {
            return 0;
        }

        if (y < trackBounds.top + THUMB_MARGIN) {
            return 0;
        } else if (y >= trackBounds.top + trackBounds.height() - THUMB_MARGIN) {
            return sections.length - 1;
        } else {
            float step = (trackBounds.height() - 2 * THUMB_MARGIN) / sections.length;
            section = (int) ((y - trackBounds.top - THUMB_MARGIN) / step);
        }

        return section;
    }

    /**
     * An idle scroller starts fading in, and a visible one restarts its 2-second timer. Fading,
     * dragging and disabled states are left as they are.
     */
    public void show() {
        if (state == STATE_IDLE) {
            setState(STATE_FADING);
        } else if (state == STATE_VISIBLE) {
            setState(STATE_VISIBLE);
        }
    }

    /**
     * The right edge of the track is not checked, so any point at or to the right of its left
     * edge, within its vertical span, counts.
     */
    final boolean isInTrack(MotionEvent ev) {
        return state > STATE_IDLE && ev.getX() >= trackBounds.left &&
                ev.getY() >= trackBounds.top && ev.getY() <= trackBounds.top + trackBounds.height();
    }

    /**
     * Draws the track as a gray outline, then as a translucent black fill, both scaled by alpha.
     * It then draws a centred bubble with the held section's label, then each section label down
     * the track.
     */
    public void drawScroller(Canvas canvas) {
        if (state <= STATE_IDLE)
            return;

        paint.reset();
        paint.setAntiAlias(true);

        final float radius = CORNER_RADIUS;

        paint.setColor(Color.GRAY);
        paint.setAlpha((int) (255 * alpha));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(trackBounds, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.BLACK);
        paint.setAlpha((int) (64 * alpha));
        canvas.drawRoundRect(trackBounds, radius, radius, paint);

        // The track is drawn even when there are no sections. Only the bubble and the labels need
        // them.
        final Object[] sections = sectionIndexer.getSections();

        if (sections == null || sections.length <= 0) {
            return;
        }

        if (currentSection >= 0) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextSize(DisplayUtils.toPx(50, DisplayUtils.UNIT_DP));
            final float textWidth = paint.measureText(sections[currentSection].toString());
            // The bubble is a square whose side is the height of the 50 dp text plus one radius of
            // padding on each side, centred on the list view.
            final float size = radius * 2 + paint.descent() - paint.ascent();
            float x = (listView.getWidth() - size) / 2;
            float y = (listView.getHeight() - size) / 2;
            sectionBounds = new RectF(x, y, x + size, y + size);
            paint.setColor(Color.GRAY);
            paint.setAlpha(96);
            paint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
            canvas.drawRoundRect(sectionBounds, radius, radius, paint);

            paint.setColor(Color.WHITE);
            paint.setAlpha(255);
            paint.clearShadowLayer();
            // The label is centred horizontally, with its baseline one radius plus the ascent
            // below the bubble's top. The text is shifted one pixel left and one pixel down.
            x = sectionBounds.left + (size - textWidth) / 2 - 1;
            y = sectionBounds.top + radius - paint.ascent() + 1;
            canvas.drawText(sections[currentSection].toString(), x, y, paint);
        }

        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setAlpha((int) (255 * alpha));
        paint.setAntiAlias(true);
        paint.setTextSize(DisplayUtils.toPx(12, DisplayUtils.UNIT_DP));
        // Each label gets an equal slice of the track between the margins, matching sectionAt's
        // step, and is centred in THUMB_WIDTH and in its slice. Example: 500 px of usable track
        // and 25 sections give 20 px slices.
        float sectionHeight = (trackBounds.height() - 2 * THUMB_MARGIN) / sections.length;
        float textHeight = paint.descent() - paint.ascent();
        float textPadding = (sectionHeight - textHeight) / 2;

        for (int i = 0, count = sections.length; i < count; i++) {
            final String section = sections[i].toString();
            float x = (THUMB_WIDTH - paint.measureText(section)) / 2;
            canvas.drawText(section, trackBounds.left + x,
                    trackBounds.top + THUMB_MARGIN + sectionHeight * i + textPadding - paint.ascent(), paint);
        }
    }

    /**
     * DOWN inside the shown track starts a drag, which cancels the fade timer, and jumps the list
     * to the touched section's first position. MOVE keeps jumping while a section is held and the
     * finger stays in the track. UP clears the held section and, after a drag, makes the scroller
     * visible so it hides FADE_DELAY_MS later. UP returns false, so the list still receives it.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        // Masking strips the pointer-index bits from the action code.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isInTrack(ev)) {
                    setState(STATE_DRAGGING);
                    currentSection = sectionAt(ev.getX(), ev.getY());
                    listView.setSelection(sectionIndexer.getPositionForSection(currentSection));
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (currentSection >= 0) {
                    if (isInTrack(ev)) {
                        currentSection = sectionAt(ev.getX(), ev.getY());
                        listView.setSelection(sectionIndexer.getPositionForSection(currentSection));
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (currentSection >= 0)
                    currentSection = -1;
                if (state == STATE_DRAGGING)
                    setState(STATE_VISIBLE);
                break;
        }
        return false;
    }

    /**
     * One step of the fade: the appearing scroller grows opaque, then becomes visible; a visible scroller that
     * was not used for a while goes idle (hidden).
     */
    final void fadeStep() {
        // Each step adds 0.25, so four steps take alpha from 0 to 1. At 1, setState(STATE_VISIBLE)
        // arms the hide timer; earlier steps post MSG_FADE_OUT again 50 ms later.
        if (state == STATE_FADING) {
            alpha = Math.min(1.0f, alpha + 0.25f);
            if (alpha >= 1.0f)
                setState(STATE_VISIBLE);
            else
                handler.sendEmptyMessageDelayed(MSG_FADE_OUT, 50);
        } else if (state == STATE_VISIBLE) {
            // Assigned directly rather than through setState, so no message is scheduled or
            // cancelled here.
            state = STATE_IDLE;
        }
        // Redraws in either case so the new alpha or the hidden state shows. This is skipped once
        // the helper has been released.
        if (listView != null)
            listView.invalidate();
    }

    final byte getState() {
        return state;
    }
}
