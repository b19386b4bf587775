/*
 * Draws and drives a two-state switch: a track drawable, a sliding thumb drawable and optional
 * on/off text, placed by one of five layout modes. The thumb's place is one float, position, from
 * 0 (unchecked) to 1 (checked). Drags write position directly, setChecked animates it through the
 * PROGRESS property or snaps it when the view is not attached and laid out, and onDraw reads it to
 * pick drawable levels, text colours and the thumb offset. onLayout computes trackBounds and
 * rebuilds both text layouts, so it must run before drawing gives sensible output. Setters for
 * mode, alignment and text request a new layout only once the view has been laid out; the static
 * setters only store values.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Property;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.html.HtmlConverter;
import fr.pcsoft.wdjava.ui.html.HtmlDetector;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public final class SwitchView extends View {

  /**
   * Touch states: nothing in progress, finger down but not yet moved past the touch slop, and a
   * drag that moves the thumb.
   */
  private static final int STATE_IDLE = 0;
  private static final int STATE_PRESSED = 1;
  private static final int STATE_DRAGGING = 2;

  /**
   * Layout modes; they decide where onLayout puts the track, how createLayout sizes and aligns the
   * text, and which texts onDraw shows.
   */
  private static final int MODE_CENTER = 0;
  private static final int MODE_START = 1;
  private static final int MODE_LEFT_SPLIT = 2;
  private static final int MODE_END = 3;
  private static final int MODE_SPREAD = 4;

  // Text placement: away from the track, next to the track, or centered
  private static final int TEXT_ALIGN_OUTER = 0;
  private static final int TEXT_ALIGN_INNER = 1;
  private static final int TEXT_ALIGN_CENTER = 2;

  /**
   * Length in milliseconds of the thumb animation started by animateTo.
   */
  private	static final int	ANIMATION_DURATION	= 250;

  private static final String LOG_TAG = decodeChars(toCharArray(""));

  /**
   * Animatable float property passed to ObjectAnimator in animateTo to move the thumb.
   */
  private static final Property<SwitchView, Float> PROGRESS = new FloatProperty(Float.class, decodeChars(toCharArray("")));

  /**
   * Extra margins taken off the track's left and right ends; only the center and start branches of
   * onLayout read them.
   */
  private int leftInset;
  private int touchState;
  private ObjectAnimator positionAnimator;
  private int touchY;
  private int thumbWidth;
  /**
   * A positive inset shrinks the track on both sides in onLayout and lets the thumb overhang each
   * track end by the same amount.
   */
  private int inset;
  private int rightInset;
  private int thumbHeight;
  private int touchX;

  private boolean checked = false;

  private CharSequence onText = null;
  private Layout onTextLayout = null;
  private StaticFont onFont = null;
  private int onTextColor = Color.BLACK;
  private int onTextInactiveColor = Color.LTGRAY;

  private CharSequence offText = null;
  private Layout offTextLayout = null;
  private StaticFont offFont = null;
  private int offTextColor = Color.BLACK;
  private int offTextInactiveColor = Color.LTGRAY;

  private CheckedChangeListener listener = null;
  /**
   * When true, the next real change of checked skips the listener; the flag is cleared right after
   * that change.
   */
  private boolean suppressListener = false;

  private int mode = MODE_CENTER;
  private int textAlignment = TEXT_ALIGN_OUTER;
  private Drawable offDrawable = null;
  /**
   * Set in onLayout and read by drawing, text layout and thumb travel; until the first layout it
   * is an empty rectangle.
   */
  private Rect trackBounds = new Rect();
  private int textSpacing = DisplayUtils.TWO_DP;
  private int outerTextSpacing = DisplayUtils.TWO_DP;
  private int trackWidth = 0;
  private int trackHeight = 0;
  private Drawable thumbDrawable = null;
  private boolean forceCentered = false;
  /**
   * Thumb place from 0 to 1; drags keep it clamped to that range and level-based drawables read it
   * as 0 to 100.
   */
  private float position = 0.0F;
  /**
   * Fed every touch event so finishTouch can read the horizontal fling speed.
   */
  private VelocityTracker velocityTracker = VelocityTracker.obtain();
  private Rect thumbHitRect = new Rect();
  /**
   * Both come from ViewConfiguration in the constructor, scaled to the screen density.
   */
  private int touchSlop;
  private int minFlingVelocity;

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Every event is recorded, including those ignored below, so the velocity covers the whole
    // gesture.
    velocityTracker.addMovement(ev);
    final int action = ev.getActionMasked();

    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        // A disabled view stays idle, so later moves never start a drag; the event still goes to
        // super.
        if (isEnabled()) {
          touchState = STATE_PRESSED;
          touchX = x;
          touchY = y;
        }
        break;
      }

      case MotionEvent.ACTION_MOVE: {
        switch (touchState) {
          case STATE_PRESSED: {
            final int x = (int) ev.getX();
            final int y = (int) ev.getY();
            // A move past the slop on either axis starts a drag; the parent is told not to
            // intercept so a scrolling container cannot take the gesture over, and the start point
            // is reset so drag deltas begin here.
            if (Math.abs(x - touchX) > touchSlop || Math.abs(y - touchY) > touchSlop) {
              touchState = STATE_DRAGGING;
              getParent().requestDisallowInterceptTouchEvent(true);
              touchX = x;
              touchY = y;
              return true;
            }
            break;
          }

          case STATE_DRAGGING: {
            final int x = (int) ev.getX();
            final int travelDistance = getTravelDistance();
            final int dist = x - touchX;
            // The pixel delta becomes a fraction of the travel: with travel 100 px, position 0.2
            // and a 25 px move right, the result is 0.45. With zero travel any move jumps a full
            // step in its direction and is then clamped to 0 or 1.
            final float newPosition = this.position + (travelDistance != 0 ? (float) dist / travelDistance : dist > 0 ? 1 : -1);
            final float clampedPosition;

            if (newPosition < 0) {
              clampedPosition = 0;
            } else {
              clampedPosition = newPosition > 1 ? 1 : newPosition;
            }

            // touchX only moves when the position changes, so once the thumb is held at an end the
            // finger must come back to where it reached that end before the thumb follows again.
            if (clampedPosition != this.position) {
              touchX = x;
              setPosition(clampedPosition);
            }
            return true;
          }
        }
        break;
      }

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // A drag ends in finishTouch, which commits the state and sends super a cancel copy first,
        // so the real up event cannot also trigger a click; the event is then consumed.
        if (touchState == STATE_DRAGGING) {
          finishTouch(ev);
          super.onTouchEvent(ev);
          return true;
        } else {
          // A plain tap resets state here and falls through to super, which for this clickable
          // view calls performClick and so toggles.
          touchState = STATE_IDLE;
          velocityTracker.clear();
        }
        break;
    }

    return super.onTouchEvent(ev);
  }

  @Override
  public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();
    if (offDrawable != null) {
      offDrawable.jumpToCurrentState();
    }
    if (thumbDrawable != null) {
      thumbDrawable.jumpToCurrentState();
    }
    // Ends a running animation at once, so position lands on its target without further frames.
    if (positionAnimator != null && positionAnimator.isStarted()) {
      positionAnimator.end();
      positionAnimator = null;
    }
  }

  /**
   * Builds the text layout for one side, or null for null or empty text. Width depends on mode and
   * alignment; in MODE_END, for example, a 300 px content width with a 100 px track and no inset
   * gives (300 - 100) / 2 = 100 px, less twice textSpacing for inner or twice outerTextSpacing for
   * outer alignment.
   */
  private StaticLayout createLayout(boolean isOnText, CharSequence text, Layout layout, StaticFont font) {
    if ((text == null) || (text.equals("")))
      return null;

    int width;
    Layout.Alignment align;

    switch (this.mode) {
      case MODE_CENTER:
        width = this.trackBounds.width() / 2;
        align = Layout.Alignment.ALIGN_CENTER;
        break;
      case MODE_START:
        // With a centered layout the thumb covers half the track, so the text fits in the other
        // half; otherwise it fills the track beside a thumb of thumbWidth.
        if (isCenteredLayout()) {
          width = this.trackBounds.width() / 2 - (2 * textSpacing);
        } else {
          width = this.trackBounds.width() - this.thumbWidth - (2 * textSpacing);
        }
        width += this.inset;
        switch (this.textAlignment) {
          case TEXT_ALIGN_INNER:
            // Inner alignment pushes each text toward the thumb side it shares, outer alignment
            // pushes it away.
            align = (isOnText) ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
            break;
          case TEXT_ALIGN_CENTER:
            align = Layout.Alignment.ALIGN_CENTER;
            break;
          default:
            align = (isOnText) ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE;
            break;
        }
        break;
      case MODE_LEFT_SPLIT:
        // Split and spread modes give the text all content width outside the track, less the inset
        // on both sides when positive.
        width = (getWidth() - getPaddingLeft() - getPaddingRight() - this.trackWidth - (this.inset > 0 ? this.inset * 2 : 0));
        switch (this.textAlignment) {
          case TEXT_ALIGN_INNER:
            align = Layout.Alignment.ALIGN_OPPOSITE;
            width -= textSpacing;
            break;
          case TEXT_ALIGN_CENTER:
            align = Layout.Alignment.ALIGN_CENTER;
            break;
          default:
            align = Layout.Alignment.ALIGN_NORMAL;
            width -= outerTextSpacing;
            break;
        }
        break;
      case MODE_END:
        width = (getWidth() - getPaddingLeft() - getPaddingRight() - this.trackWidth - (this.inset > 0 ? this.inset * 2 : 0));
        width /= 2;
        switch (this.textAlignment) {
          case TEXT_ALIGN_INNER:
            align = (isOnText) ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE;
            width -= textSpacing * 2;
            break;
          case TEXT_ALIGN_CENTER:
            align = Layout.Alignment.ALIGN_CENTER;
            break;
          default:
            align = (isOnText) ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
            width -= outerTextSpacing * 2;
            break;
        }
        break;
      case MODE_SPREAD:
        width = (getWidth() - getPaddingLeft() - getPaddingRight() - this.trackWidth - (this.inset > 0 ? this.inset * 2 : 0));
        switch (this.textAlignment) {
          case TEXT_ALIGN_INNER:
            align = Layout.Alignment.ALIGN_NORMAL;
            width -= textSpacing;
            break;
          case TEXT_ALIGN_CENTER:
            align = Layout.Alignment.ALIGN_CENTER;
            break;
          default:
            align = Layout.Alignment.ALIGN_OPPOSITE;
            width -= outerTextSpacing;
            break;
        }
        break;
      default:
        AssertionReporter.reportFailure(LOG_TAG);
        width = this.trackBounds.width() / 2;
        align = Layout.Alignment.ALIGN_CENTER;
        break;
    }

    // An earlier layout's paint is reused so the font stays applied; drawText sets the colour on
    // every draw.
    TextPaint tp = (layout != null) ? layout.getPaint() : new TextPaint(Paint.ANTI_ALIAS_FLAG);
    if (font != null) {
      font.applyToPaint(tp);
    }
    // A negative width, from a track wider than the space, is clamped to zero so StaticLayout gets
    // a valid width.
    if (width < 0) {
      width = 0;
    }
    return new StaticLayout(text, tp, width, align, 1.0F, 0.0F, true);
  }

  private boolean isCenterMode() {
    return  mode==MODE_CENTER;
  }

  private boolean isStartAligned() {
    return mode==MODE_CENTER || mode==MODE_START;
  }

  /**
   * In a centered layout the thumb spans half the track and travels half its width.
   */
  public final boolean isCenteredLayout() {
    return forceCentered || mode == MODE_CENTER;
  }

  private boolean isThumbPastHalf() {
    // The 0.5 threshold picks the visible text in split modes and decides where a slow drag
    // settles.
    return position >= 0.5f;
  }

  private void drawOffDrawable(Canvas canvas) {
    if (offDrawable != null) {
      // Level is position times 100, matching the 0 to 49 and 50 to 100 ranges set in
      // setOffDrawable: position 0.49 gives level 49 and the unchecked image, 0.5 gives 50 and the
      // checked one.
      offDrawable.setLevel((int) (position * 100.0F));
      offDrawable.draw(canvas);
    }
  }

  private void drawThumb(Canvas canvas) {
    if (thumbDrawable != null) {
      thumbDrawable.setLevel((int) (position * 100.0F));
      // Left edge moves with the rounded-up travel and starts inset pixels before the track.
      // Example: track left 10, width 200, thumb 60, inset 4 gives travel 148; at position 0 left
      // is 6, at position 1 left is 154 and right is 214, 4 px past the track's right end.
      int left = trackBounds.left + (int) Math.ceil(position * getTravelDistance()) - inset;
      // A centered thumb is half the track wide plus the inset on both sides; otherwise it is
      // thumbWidth wide.
      int right = isCenteredLayout() ? trackBounds.width() / 2 + left + inset * 2 : thumbWidth + left;
      // Centers the thumb vertically in the track.
      int top = trackBounds.top + (trackHeight - thumbHeight) / 2;
      int bottom = thumbHeight + top;

      if (thumbDrawable != null)
        thumbDrawable.setBounds(left, top, right, bottom);
      thumbDrawable.draw(canvas);
    }
  }

  private void drawText(Canvas canvas, Layout layout) {
    if (layout == null) {
      return;
    }
    int textX;
    int fromColor;
    int toColor;
    float progress;
    // Saved so the translations below, including the one-pixel offset of the disabled look, are
    // undone at the end.
    final int saveCount = canvas.save();
    // The on text fades from its inactive to its active colour as position grows, the off text
    // from active to inactive.
    if (layout == onTextLayout) {
      fromColor = onTextInactiveColor;
      toColor = onTextColor;
      if ((this.mode == MODE_CENTER) || (this.mode == MODE_END)) {
        progress = position;
      } else {
        // Outside center and end modes the fade is stretched over half the travel: at position
        // 0.75 the on text uses progress 0.5 and the off text 1.5.
        progress = position - 0.5f;
        progress *= 2;
      }
    } else {
      fromColor = offTextColor;
      toColor = offTextInactiveColor;
      if ((this.mode == MODE_CENTER) || (this.mode == MODE_END)) progress = position; else {
        progress = position * 2.0F;
      }
    }
    layout.getPaint().setColor(ColorHelper.interpolate(fromColor, toColor, progress));
    switch (mode) {
      case MODE_START:
        // Centered start layout puts the off text in the right half of the track and the on text
        // in the left half.
        if (isCenteredLayout()) {
          if (layout == offTextLayout) textX = this.trackBounds.left + this.trackBounds.width() / 2 + textSpacing;
          else textX = this.trackBounds.left + textSpacing;
        } else if (layout == onTextLayout) {
          textX = this.trackBounds.left + textSpacing;
        } else {
          // In plain start mode the off text sits right of the thumb's resting place at position
          // 0.
          textX = this.trackBounds.left + this.thumbWidth + textSpacing - this.inset;
        }
        break;
      case MODE_LEFT_SPLIT:
        textX = getPaddingLeft();
        if (this.textAlignment == TEXT_ALIGN_OUTER) textX += outerTextSpacing;
        break;
      case MODE_END:
        if (layout == offTextLayout) {
          textX = getPaddingLeft();
          if (this.textAlignment == TEXT_ALIGN_OUTER) textX += outerTextSpacing;
        } else {
          // Texts drawn to the right of the track begin after the track end plus any positive
          // inset.
          textX = this.trackBounds.right + ((this.inset <= 0) ? 0 : this.inset);
          if (this.textAlignment == TEXT_ALIGN_INNER) textX += textSpacing;
        }
        break;
      case MODE_SPREAD:
        textX = this.trackBounds.right + ((this.inset <= 0) ? 0 : this.inset);
        if (this.textAlignment == TEXT_ALIGN_INNER) textX += textSpacing;
        break;
      default:
        AssertionReporter.reportFailure(LOG_TAG);
        // falls through
      case MODE_CENTER:
        // Center mode splits the track: on text in the right half, off text in the left.
        if (layout == onTextLayout) textX = this.trackBounds.left + this.trackBounds.width() / 2;
        else textX = this.trackBounds.left;
        break;
    }
    // Centers the text block vertically on the track.
    canvas.translate(textX, this.trackBounds.top + (this.trackBounds.height() - layout.getHeight()) / 2);
    if (!isEnabled()) {
      // Disabled look: dark text with a light copy offset on top
      layout.getPaint().setColor(Color.BLACK);
      layout.draw(canvas);
      canvas.translate(DisplayUtils.ONE_DP, DisplayUtils.ONE_DP);
      layout.getPaint().setColor(Color.WHITE);
      layout.draw(canvas);
    } else {
      layout.draw(canvas);
    }
    canvas.restoreToCount(saveCount);
  }

  /**
   * Pixels the thumb's left edge moves from position 0 to 1. Example: a 200 px track with a 60 px
   * thumb and inset 4 gives 200 - 60 + 8 = 148; a centered layout gives 100.
   */
  private int getTravelDistance() {
    int travel;
    if (isCenteredLayout())
      travel = trackBounds.width() / 2;
    else
      travel = trackBounds.width() - thumbWidth + (inset * 2);

    return travel;
  }

  private void setPosition(float position) {
    this.position = position;
    invalidate();
  }

  /**
   * Does nothing when the thumb already sits at the target; otherwise animates position over
   * ANIMATION_DURATION.
   */
  private void animateTo(boolean isChecked) {
    float target = isChecked ? 1.0F : 0.0F;
    if (this.position == target)
      return;

    positionAnimator = ObjectAnimator.ofFloat(this, PROGRESS, new float[]{target});
    positionAnimator.setDuration(ANIMATION_DURATION);
    // Auto-cancel is asked for only where the platform offers it, letting a new animator of the
    // same target and property stop the running one.
    if (DeviceUtils.isVersionAtLeast(AndroidVersion.JELLY_BEAN_MR2)) {
      positionAnimator.setAutoCancel(true);
    }
    positionAnimator.start();
  }

  private void cancelAnimation() {
    if (positionAnimator != null) {
      positionAnimator.cancel();
    }
  }

  /**
   * Sends super a cancelled copy of the event so the base View clears its press tracking; the copy
   * is recycled since obtain gives a new event.
   */
  private void cancelTouch(MotionEvent ev) {
    MotionEvent cancelEvent = MotionEvent.obtain(ev);
    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
    super.onTouchEvent(cancelEvent);
    cancelEvent.recycle();
  }

  /**
   * Settles a drag. On a cancel, or on a disabled view, the state stays as it was and the thumb
   * goes back; on a release a fast fling decides by its direction, otherwise the thumb's half
   * does.
   */
  private void finishTouch(MotionEvent ev) {
    touchState = STATE_IDLE;

    boolean commitChange = this.checked;
    if (ev.getAction()==MotionEvent.ACTION_UP && isEnabled()) {
      // Velocity in pixels per second: 800 to the right with a smaller minimum fling speed checks
      // the switch, 800 to the left unchecks it, and a slow release at position 0.6 checks it.
      velocityTracker.computeCurrentVelocity(1000);
      final float xvel = velocityTracker.getXVelocity();
      if (Math.abs(xvel) > minFlingVelocity) {
        commitChange = xvel > 0f;
      } else {
        commitChange = isThumbPastHalf();
      }
      playSoundEffect(SoundEffectConstants.CLICK);
    }

    // Called even when the state is unchanged, so the thumb moves from where the drag left it to 0
    // or 1.
    setChecked(commitChange);
    cancelTouch(ev);
  }

  public SwitchView(Context context) {
    super(context);
    ViewConfiguration configuration = ViewConfiguration.get(context);
    touchSlop = configuration.getScaledTouchSlop();
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    // Clickable so a plain tap reaches performClick and toggles.
    setClickable(true);
  }

  /**
   * Detaches the drawables' callbacks and drops the references the view holds, including
   * trackBounds and the velocity tracker that layout, drawing and touch handling read.
   */
  public final void release() {
    if (offDrawable != null) {
      offDrawable.setCallback(null);
      offDrawable = null;
    }
    trackBounds = null;
    if (thumbDrawable != null) {
      thumbDrawable.setCallback(null);
      thumbDrawable = null;
    }
    thumbHitRect = null;
    velocityTracker = null;
    listener = null;
    onText = null;
    onTextLayout = null;
    offText = null;
    offTextLayout = null;
    onFont = null;
    offFont = null;
  }

  public final void setOnText(String text) {
    CharSequence sequence = text;
    CharSequence current = this.onText;
    // Skips the update when the reference or the content is the same; HTML text is converted
    // before storing.
    if (text != current && (text == null || current == null || !text.contentEquals(current))) {
      this.onText = HtmlDetector.isHtml(text) ? HtmlConverter.fromHtml(text) : sequence;
      // The old layout is discarded so the next onLayout builds one for the new text; before the
      // first layout no request is needed, as that layout will build it.
      onTextLayout = null;
      if (ViewCompat.isLaidOut(this)) {
        requestLayout();
      }
    }
  }

  public final void setOffText(String text) {
    CharSequence sequence = text;
    CharSequence current = this.offText;
    if (text != current && (text == null || current == null || !text.contentEquals(current))) {
      this.offText = HtmlDetector.isHtml(text) ? HtmlConverter.fromHtml(text) : sequence;
      offTextLayout = null;
      if (ViewCompat.isLaidOut(this)) {
        requestLayout();
      }
    }
  }

  /**
   * Never returns null; missing text reads as an empty sequence.
   */
  public final CharSequence getOnText() {
    return onText == null ? "" : onText;
  }

  public final CharSequence getOffText() {
    return offText == null ? "" : offText;
  }

  public final boolean isChecked() {
    return checked;
  }

  public final void setChecked(boolean checked) {

    // The listener hears only real changes, and not when suppressListener is set.
    if(this.checked !=checked) {
      this.checked=checked;
      refreshDrawableState();
      if(!suppressListener && listener!=null) {
        listener.onCheckedChanged(checked);
      }
      suppressListener = false;
    }

    // Attached and laid out, the thumb animates; otherwise a running animation is stopped and the
    // thumb jumps, since there is nothing on screen to animate.
    if ((ViewCompat.isAttachedToWindow(this)) && (ViewCompat.isLaidOut(this))) {
      animateTo(this.checked);
    } else {
      cancelAnimation();
      setPosition(this.checked?1.0F : 0.0F);
    }
  }

  public final void toggle() {
    setChecked(!checked);
  }

  public final void setOnCheckedChangeListener(CheckedChangeListener listener) {
    this.listener = listener;
  }

  public final void setMode(int mode) {
    this.mode = mode;
    if (ViewCompat.isLaidOut(this)) {
      requestLayout();
    }
  }

  public final void setForceCentered(boolean forceCentered) {
    this.forceCentered = forceCentered;
    if (ViewCompat.isLaidOut(this)) {
      requestLayout();
    }
  }

  @Override
  public final void setTextAlignment(int textAlignment) {
    this.textAlignment = textAlignment;
    if (ViewCompat.isLaidOut(this)) {
      requestLayout();
    }
  }

  public final void setOffDrawable(Drawable checkedDrawable, Drawable uncheckedDrawable) {
    if (offDrawable != null) {
      offDrawable.setCallback(null);
    }
    if (checkedDrawable != uncheckedDrawable) {
      offDrawable = new LevelListDrawable();
      ((LevelListDrawable) offDrawable).addLevel(0, 49, uncheckedDrawable);
      ((LevelListDrawable) offDrawable).addLevel(50, 100, checkedDrawable);
    } else {
      offDrawable = checkedDrawable;
    }
    offDrawable.setCallback(this);
    requestLayout();
  }

  public final void setThumbDrawable(Drawable checkedDrawable, Drawable uncheckedDrawable) {
    if (thumbDrawable != null) {
      thumbDrawable.setCallback(null);
    }
    if (checkedDrawable != uncheckedDrawable) {
      thumbDrawable = new LevelListDrawable();
      ((LevelListDrawable) thumbDrawable).addLevel(0, 49, uncheckedDrawable);
      ((LevelListDrawable) thumbDrawable).addLevel(50, 100, checkedDrawable);
    } else {
      thumbDrawable = checkedDrawable;
    }
    thumbDrawable.setCallback(this);
    requestLayout();
  }

  @Override
  public boolean performClick() {
    toggle();
    final boolean handled = super.performClick();
    if (!handled) {
      playSoundEffect(SoundEffectConstants.CLICK);
    }
    return handled;
  }

  /**
   * Hit test on the thumb's last drawn bounds, widened by the touch slop on each side.
   */
  private boolean isTouchOnThumb(int x, int y) {
    if (thumbDrawable == null) return false;

    thumbDrawable.copyBounds(thumbHitRect);
    thumbHitRect.left -= touchSlop;
    thumbHitRect.top -= touchSlop;
    thumbHitRect.right += touchSlop;
    thumbHitRect.bottom += touchSlop;

    return thumbHitRect.contains(x, y);
  }

  @Override
  protected boolean verifyDrawable(Drawable who) {
    // Needed so invalidations raised by the track or thumb drawables, which have this view as
    // callback, redraw it.
    return super.verifyDrawable(who) || who == offDrawable || who == thumbDrawable;
  }

  /**
   * Passes the view's drawable state to stateful track and thumb drawables and redraws only when
   * either reports a change.
   */
  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    final int[] stateArrayset = getDrawableState();
    boolean invalidate = false;
    if (offDrawable != null && offDrawable.isStateful()) {
      invalidate |= offDrawable.setState(stateArrayset);
    }
    if (thumbDrawable != null && thumbDrawable.isStateful()) {
      invalidate |= thumbDrawable.setState(stateArrayset);
    }
    if (invalidate) {
      invalidate();
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Example for MODE_END: a 300 px wide view with a 100 px track puts the track at 100 to 200;
    // this branch ignores padding.
    switch (mode) {
      case MODE_LEFT_SPLIT:
        trackBounds.left = getWidth() - getPaddingRight() - trackWidth - (inset <= 0 ? 0 : inset);
        trackBounds.right = trackBounds.left + trackWidth;
        break;
      case MODE_END:
        trackBounds.left = (getWidth() - trackWidth) / 2;
        trackBounds.right = trackBounds.left + trackWidth;
        break;
      case MODE_SPREAD:
        trackBounds.left = getPaddingLeft() + (inset <= 0 ? 0 : inset);
        trackBounds.right = trackBounds.left + trackWidth;
        break;
      default:
        AssertionReporter.reportFailure(LOG_TAG);
        // falls through
      case MODE_CENTER:
      case MODE_START:
        // Center and start modes stretch the track across the content width, less leftInset,
        // rightInset and any positive inset.
        trackBounds.left = getPaddingLeft() + leftInset + (inset <= 0 ? 0 : inset);
        trackBounds.right = getWidth() - getPaddingRight() - rightInset - (inset <= 0 ? 0 : inset);
        break;
    }
    // Track is centered vertically within the padded height.
    trackBounds.top = getPaddingTop() + (getHeight() - trackHeight - getPaddingTop() - getPaddingBottom()) / 2;
    trackBounds.bottom = trackBounds.top + trackHeight;
    if (offDrawable != null) {
      offDrawable.setBounds(trackBounds);
    }
    // Text layouts are rebuilt on every layout because their widths follow trackBounds and the
    // view's width.
    onTextLayout = createLayout(true, onText, onTextLayout, onFont);
    offTextLayout = createLayout(false, offText, offTextLayout, offFont);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawOffDrawable(canvas);
    // In center mode the texts are drawn over the thumb
    boolean thumbUnderText = isCenterMode();
    if (thumbUnderText) {
      drawThumb(canvas);
    }
    // Center, end and centered start modes show both texts; split, spread and plain start show
    // only the text for the thumb's current half.
    if (mode != MODE_LEFT_SPLIT && mode != MODE_SPREAD && (mode != MODE_START || isCenteredLayout())) {
      drawText(canvas, onTextLayout);
      drawText(canvas, offTextLayout);
    } else if (isThumbPastHalf()) {
      drawText(canvas, onTextLayout);
    } else {
      drawText(canvas, offTextLayout);
    }
    if (!thumbUnderText) {
      drawThumb(canvas);
    }
  }

  /**
   * These static setters only store a value and return it; none requests layout or redraw, so
   * callers must do that when needed.
   */
  static int setLeftInset(SwitchView view, int leftInset) {
    view.leftInset = leftInset;
    return leftInset;
  }

  static int setRightInset(SwitchView view, int rightInset) {
    view.rightInset = rightInset;
    return rightInset;
  }

  static int setTrackWidth(SwitchView view, int trackWidth) {
    view.trackWidth = trackWidth;
    return trackWidth;
  }

  static int setTrackHeight(SwitchView view, int trackHeight) {
    view.trackHeight = trackHeight;
    return trackHeight;
  }

  static int setTextSpacing(SwitchView view, int textSpacing) {
    view.textSpacing = textSpacing;
    return textSpacing;
  }

  static int setThumbWidth(SwitchView view, int thumbWidth) {
    view.thumbWidth = thumbWidth;
    return thumbWidth;
  }

  static int setThumbHeight(SwitchView view, int thumbHeight) {
    view.thumbHeight = thumbHeight;
    return thumbHeight;
  }

  static int setInset(SwitchView view, int inset) {
    view.inset = inset;
    return inset;
  }

  static StaticFont setOnFont(SwitchView view, StaticFont onFont) {
    view.onFont = onFont;
    return onFont;
  }

  static int setOnTextColor(SwitchView view, int color) {
    view.onTextColor = color;
    return color;
  }

  static int setOffTextInactiveColor(SwitchView view, int color) {
    view.offTextInactiveColor = color;
    return color;
  }

  static StaticFont setOffFont(SwitchView view, StaticFont offFont) {
    view.offFont = offFont;
    return offFont;
  }

  static int setOffTextColor(SwitchView view, int color) {
    view.offTextColor = color;
    return color;
  }

  static int setOnTextInactiveColor(SwitchView view, int color) {
    view.onTextInactiveColor = color;
    return color;
  }

  /**
   * Reads position; updatePosition below writes it and redraws.
   */
  static float getPosition(SwitchView view) {
    return view.position;
  }

  static void updatePosition(SwitchView view, float position) {
    view.setPosition(position);
  }

  /**
   * XORs each character in place with one of five keys, chosen by index modulo 5, and returns the
   * interned result.
   */
  private static String decodeChars(char[] sourceStr)
  {
    int length=sourceStr.length;
    for(int i=0;length>i;i++)
    {
      int key;
      switch(i%5)
      {
        case 0:
          key=124;
          break;
        case 1:
          key=110;
          break;
        case 2:
          key=109;
          break;
        case 3:
          key=54;
          break;
        default:
          key=90;
          break;
      }
      sourceStr[i]=(char)(sourceStr[i]^key);
    }
    return new String(sourceStr).intern();
  }

  /**
   * A one-character input is XORed with 0x5A before being returned; longer inputs are returned
   * unchanged.
   */
  private static char[] toCharArray(String str)
  {
    char[] rtnChar=str.toCharArray();
    if(rtnChar.length == 1)
      rtnChar[0]=(char)(rtnChar[0]^0x5A);
    return rtnChar;
  }
}
