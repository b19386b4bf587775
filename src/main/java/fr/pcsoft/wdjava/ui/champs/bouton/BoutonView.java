/*
 * An Android Button that draws a WDBouton's icon itself and paints the button's frames, shape clip
 * and toggle state around the normal button drawing. onDraw places the icon through drawIcon, then
 * shifts the text by decX so the two don't overlap. draw picks the normal, pressed or hover frame
 * and clips the content to the button's path. drawableStateChanged, syncAnimationState and
 * startIconAnimation keep an animated icon in step with the button's internal state. They use
 * WDBouton.lastInternalState so they act only on a change, and the reset and restart listeners
 * take over when an animation pass ends. Key and touch events are dropped when _getEtat() is 1,
 * and touches outside a shape are dropped too.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Layout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.image.DrawableUtils;
import fr.pcsoft.wdjava.ui.drawable.animation.StateAnimationDrawable;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class BoutonView  extends Button {
    /**
     * The owning WDBouton: its icon, frames, clip path, toggle flags and lastInternalState are
     * read or written by the overrides here. It is null only while the Button constructor runs.
     */
    final WDBouton button;

    @Override
    protected void onDraw(final Canvas canvas) {
        if(button.icon != null) {
            // The icon is drawn first, so the text drawn by super.onDraw lands on top of it.
            final byte iconPosition = DrawableUtils.toIconPosition(button.iconAlignment, Gravity.CENTER_VERTICAL);
            drawIcon(canvas,button.icon,iconPosition);
            // decX is how far the text moves so it doesn't cover the icon; Gravity.LEFT and
            // Gravity.RIGHT are 3 and 5, the same codes drawIcon uses for left and right. With a
            // 40 px icon, centered text and a right icon give 40/2*-1 = -20, left text with a left
            // icon gives 40+3 = 43, and an icon beside the text with spacing 8 gives (40+8)/2 =
            // 24. Any other combination leaves 0.
            int decX=0;
            if(iconPosition==Gravity.LEFT || iconPosition==Gravity.RIGHT) {
                // Cas si l'icone dans le bouton est alignée à gauche ou à droite
                if((button.buttonView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                    // alignement horizontal du texte au centre
                    decX = button.icon.getBounds().width()/2*(iconPosition == Gravity.RIGHT?-1:1);
                } else if((button.buttonView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT && iconPosition == Gravity.LEFT) {
                    // alignement horizontal du texte à gauche
                    decX = button.icon.getBounds().width()+3;
                } else if((button.buttonView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT && iconPosition == Gravity.RIGHT) {
                    // alignement horizontal du texte à droite
                    decX = -(button.icon.getBounds().width()+3);
                }
            } else if(button.iconBesideText) {
                // Icon beside the text: the text moves right by half of the icon width plus the
                // spacing.
                decX = (button.icon.getBounds().width()+WDBouton.horizontalIconSpacing)/2;
            }
            // save/restore in a finally keeps the translation from leaking into later drawing on
            // this canvas, even if super.onDraw throws.
            if(decX != 0) {
                // Alignement du texte avec la position du drawable.
                canvas.save();
                try {
                    canvas.translate(decX, 0);
                    super.onDraw(canvas);
                } finally {
                    canvas.restore();
                }
            } else {
                super.onDraw(canvas);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Dessine l'icone à la position demandée (1 : haut, 3 : gauche, 5 : droite, 7 : bas, sinon centrée).
     */
    private void drawIcon(final Canvas canvas, final Drawable drawable, int position) {
        // The icon is placed by translating the canvas within the area inside the compound
        // paddings. scrollX/scrollY are added so the icon stays fixed when the text scrolls, and
        // the drawable's bounds supply only its size.
        final int compoundPaddingLeft = getCompoundPaddingLeft();
        final int compoundPaddingTop = getCompoundPaddingTop();
        final int compoundPaddingRight = getCompoundPaddingRight();
        final int compoundPaddingBottom = getCompoundPaddingBottom();
        final int scrollX = getScrollX();
        final int scrollY = getScrollY();
        final int right = getRight();
        final int left = getLeft();
        final int height = getBottom() - getTop();
        final int innerHeight = height - compoundPaddingBottom - compoundPaddingTop;
        final int innerWidth = right - left - compoundPaddingRight - compoundPaddingLeft;
        // sans texte affiché, l'icone est centrée
        final boolean iconOnly = !(button.displayText && !button.label.equals(""));
        if(iconOnly) {
            // 4 matches none of 1, 3, 5 or 7, so the icon reaches one of the centered branches. In
            // the beside-text branch contentWidth is then just the icon width, which centers it as
            // well.
            position = 4;
        }
        canvas.save();
        try {
            // Top: an innerWidth of 200 and an icon width of 40 give an x offset of 80 past
            // compoundPaddingLeft. The y offset is the plain top padding, not the compound one.
            if(position == 1) {
                canvas.translate(scrollX + compoundPaddingLeft + (innerWidth - drawable.getBounds().width())/2,
                        scrollY + getPaddingTop());
            } else if(position == 3) {
                // Left: the icon sits at the plain left padding and is centered vertically.
                canvas.translate(scrollX + getPaddingLeft(),
                        scrollY + compoundPaddingTop + (innerHeight - drawable.getBounds().height())/2);
            } else if(position == 5) {
                // Right: the icon's right edge touches the right padding, and it is centered
                // vertically.
                canvas.translate(scrollX + right - left - getPaddingRight() - drawable.getBounds().width(),
                        scrollY + compoundPaddingTop + (innerHeight - drawable.getBounds().height())/2);
            } else if(position == 7) {
                // sous le texte, sans dépasser le bas du bouton
                final int maxY = height - getPaddingBottom() - drawable.getBounds().height();
                // A height of 120, a bottom padding of 10 and an icon height of 30 give maxY 80.
                // The icon is centered in the space below the last text line plus
                // verticalIconSpacing, and pulled back to 80 if that would put it lower.
                final Layout layout = getLayout();
                int y;
                // A missing layout, or one with no lines, puts the icon straight at maxY.
                if((layout != null ? layout.getLineCount() : 0) > 0) {
                    final int textBottom = getPaddingTop() + layout.getLineBottom(layout.getLineCount()-1) + WDBouton.verticalIconSpacing;
                    y = getCompoundPaddingTop() + textBottom + (innerHeight - textBottom - drawable.getBounds().height())/2;
                    if(y >= maxY) {
                        y = maxY;
                    }
                } else {
                    y = maxY;
                }
                canvas.translate(scrollX + compoundPaddingLeft + (innerWidth - drawable.getBounds().width())/2,
                        scrollY + y);
            } else if(button.iconBesideText) {
                // The icon starts a centered block made of the text width rounded up, the spacing
                // and the icon. With innerWidth 200, text 100, spacing 8 and icon 40, contentWidth
                // is 148 and the icon x is 26. onDraw moves the centered text from 50 by 24 to 74,
                // which equals 26 + 40 + 8.
                final int contentWidth = iconOnly
                        ? drawable.getBounds().width()
                        : (int) Math.ceil(getPaint().measureText(getText().toString())) + WDBouton.horizontalIconSpacing + drawable.getBounds().width();
                canvas.translate(scrollX + compoundPaddingLeft + (innerWidth - contentWidth)/2,
                        scrollY + compoundPaddingTop + (innerHeight - drawable.getBounds().height())/2);
            } else {
                canvas.translate(scrollX + compoundPaddingLeft + (innerWidth - drawable.getBounds().width())/2,
                        scrollY + compoundPaddingTop + (innerHeight - drawable.getBounds().height())/2);
            }
            drawable.draw(canvas);
        } finally {
            canvas.restore();
        }
    }

    @Override
    protected boolean verifyDrawable(final Drawable who) {
        // View schedules animation frames only for drawables this accepts. Accepting the icon lets
        // the scheduleDrawable calls forwarded by ButtonDrawableCallback run its frames.
        return super.verifyDrawable(who) || (who == button.icon);
    }

    /**
     * Synchronise l'animation s'il y a besoin au niveau de l'état utilisateur..
     */
    void syncAnimationState() {
        boolean doInvalidate = false;
        if(button.icon!=null) {
            final int[] stateSet = getDrawableState();
            // setState returns true when the new state changes how the icon looks, which is the
            // only icon-driven reason to repaint.
            doInvalidate = button.icon.setState(stateSet);
            Drawable curDrawable;
            // For a StateListDrawable, the child selected by the state is the one that may be
            // animated.
            if(button.icon instanceof StateListDrawable) {
                curDrawable = button.icon.getCurrent();
            } else {
                curDrawable = button.icon;
            }
            if(curDrawable instanceof AnimationDrawable) {
                // Recording the state here stops drawableStateChanged from treating this same
                // state as new and starting another pass.
                button.lastInternalState=button.calculerEtatInterne(button._getEtat());
                final StateAnimationDrawable animDrawable = (StateAnimationDrawable)curDrawable;
                // This is a plain start with no listener and the animating flag off, unlike
                // startIconAnimation, so nothing runs when the pass ends.
                animDrawable.setAnimating(false);
                animDrawable.setAnimationListener(null);
                ((AnimationDrawable)curDrawable).start();
                // No invalidate is needed here, because a started AnimationDrawable redraws itself
                // through its callback.
                doInvalidate=false;
            }
        }
        // Without a background, draw paints the pressed and hover frames, so a state change must
        // repaint even when the icon didn't change.
        if((doInvalidate || (getBackground()==null && (button.pressedFrame!=null || button.hoverFrame!=null))) && button.buttonView!=null) {
            button.buttonView.invalidate();
        }
    }

    /**
     * Runs one tracked pass; when it ends, ButtonResetListener returns the icon to state-driven
     * display.
     */
    void startIconAnimation(StateAnimationDrawable animDrawable) {
        animDrawable.setAnimationListener(new ButtonResetListener(this));
        animDrawable.setAnimating(true);
        animDrawable.start();
    }

    @Override
    protected void drawableStateChanged() {
        // A released button skips everything, including super.drawableStateChanged.
        if(button.isReleased()) {
            return;
        }
        if(DeviceUtils.isVersionAtLeast(AndroidVersion.LOLLIPOP)) {
            final Drawable drawableBkg = button.buttonView.getBackground();;
            // On 5.0 and later, the background child selected before the state update is kept so
            // that a newly selected AnimationDrawable child can be started here.
            Drawable oldDrawable = null;
            if(drawableBkg instanceof StateListDrawable) {
                oldDrawable = drawableBkg.getCurrent();
            }
            super.drawableStateChanged();
            if(oldDrawable != null) {
                final Drawable newDrawable = drawableBkg.getCurrent();
                if(oldDrawable != newDrawable && newDrawable instanceof AnimationDrawable) {
                    ((AnimationDrawable)newDrawable).start();
                }
            }
        } else {
            // Android Versions < 5.0
            super.drawableStateChanged();
        }
        if(button.icon!=null) {
            Drawable curDrawable;
            if(button.icon instanceof StateListDrawable) {
                curDrawable = button.icon.getCurrent();
            } else {
                curDrawable = button.icon;
            }

            if(curDrawable instanceof StateAnimationDrawable) {
                final int newState = button.calculerEtatInterne(button._getEtat());
                // Only a change of internal state acts, so repeated state updates within the same
                // internal state leave a running pass alone.
                if(newState != button.lastInternalState) {
                    // le nouvel état est différent : on redémarre une animation
                    button.lastInternalState=newState;
                    final StateAnimationDrawable animDrawable = (StateAnimationDrawable)curDrawable;
                    // If the animation is disabled, looping, or the new state is 3, the pass is
                    // stopped and handed to syncAnimationState.
                    if(animDrawable.isAnimationDisabled() || !animDrawable.isOneShot() || newState == 3) {
                        // désactive-t-on l'animation pour l'état actuel ?
                        animDrawable.setAnimationListener(null);
                        animDrawable.stop();
                        syncAnimationState();
                    } else if(animDrawable.isRunning()) {
                        if(!animDrawable.isStatic() && animDrawable.getAnimationListener()==null) {
                            animDrawable.setAnimationListener(new ButtonRestartListener(this));
                        }
                    } else if(!animDrawable.isStatic()) {
                        startIconAnimation(animDrawable);
                    } else {
                        // c'est l'état non animé ?
                        syncAnimationState();
                    }
                }
            } else {
                syncAnimationState();
            }
        } else {
            syncAnimationState();
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        Cadre cadre = button.frame;
        // Pressed or toggled uses pressedFrame when it is set; otherwise, hovering uses hoverFrame
        // when it is set. A pressed button without a pressedFrame keeps the normal frame even
        // while hovered.
        if(isPressed() || button.toggled) {
            if(button.pressedFrame!=null) {
                cadre = button.pressedFrame;
            }
        } else if(isHovered() && button.hoverFrame!=null) {
            cadre = button.hoverFrame;
        }
        // With a background present, only frames with rounded corners are drawn over it.
        if(getBackground() != null && cadre != null && !cadre.hasRoundedCorners()) {
            cadre = null;
        }
        if(cadre!=null) {
            // rewind empties the shared path before the frame draws with it.
            if(button.clipPath!=null) {
                button.clipPath.rewind();
            }
            cadre.drawInViewWithPath(canvas,this, button.clipPath);
        }
        // The clip applies whenever a path exists, even when no frame is drawn.
        if(button.clipPath!=null) {
            canvas.save();
            canvas.clipPath(button.clipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
        // drawInView runs after super.draw, so the frame paints over the content.
        if(cadre!=null) {
            cadre.drawInView(canvas,this);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shape is rebuilt after every size change, once super has recorded the new size.
        if(button.hasShape()) {
            button.updateShape();
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // inKeyUp tells ButtonClickListener that the click comes from a key release, so it posts
        // its action instead of running it inline. The finally clears the flag even if super
        // throws.
        button.inKeyUp=true;
        try {
            return super.onKeyUp(keyCode, event);
        } finally {
            button.inKeyUp=false;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if(button.hasShape()) {
            // Outside the shape the event is reported unhandled, so this button shows no press and
            // fires no click.
            if(!ViewUtils.isInsideShape((int) event.getX(), (int) event.getY(), this)) {
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // In state 1 every key event is dropped before it reaches the view or its listeners.
        if(button._getEtat()==1) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // In state 1 every touch is dropped the same way, so there is no press, click or shape
        // check.
        if(button._getEtat()==1) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(((button.frame!=null && button.frame.hasRoundedCorners()) || (button.pressedFrame!=null && button.pressedFrame.hasRoundedCorners()) || (button.hoverFrame!=null && button.hoverFrame.hasRoundedCorners())) && !DeviceUtils.isVersionAtLeast(AndroidVersion.JELLY_BEAN_MR2) && isHardwareAccelerated()) {
            // Coins arrondis : rendu logiciel avant Android 4.3
            HardwareLayerManager.getInstance().setSoftwareLayer(this);
        }
        if(DeviceUtils.isVersionAtLeast(AndroidVersion.LOLLIPOP) && button.isMaterialDesign()) {
            // supprime l'animation d'élévation par défaut
            button.buttonView.setStateListAnimator(null);
        }
    }

    BoutonView(final WDBouton bouton, final Context context) {
        super(context);
        button = bouton;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // An enabled, toggled-on toggle reports the pressed state set, so state drawables show it
        // pressed. The Button constructor asks for the state before the button is set.
        if(button != null && button.toggleMode && button.toggled && isEnabled()) {
            return PRESSED_ENABLED_FOCUSED_SELECTED_WINDOW_FOCUSED_STATE_SET;
        }
        return super.onCreateDrawableState(extraSpace);
    }
}
