/*
 * Forwards a drawable's invalidate, schedule and unschedule calls to the button's current view,
 * and does nothing while buttonView is null. View.scheduleDrawable posts only for drawables its
 * verifyDrawable accepts, which BoutonView widens to include the icon.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.graphics.drawable.Drawable;

class ButtonDrawableCallback implements Drawable.Callback {
    final WDBouton button;

    @Override
    public void invalidateDrawable(final Drawable who) {
        if (button.buttonView != null) {
            button.buttonView.invalidate();
        }
    }

    @Override
    public void scheduleDrawable(final Drawable who, final Runnable what, final long when) {
        if (button.buttonView != null) {
            button.buttonView.scheduleDrawable(who, what, when);
        }
    }

    ButtonDrawableCallback(final WDBouton bouton) {
        button = bouton;
    }

    @Override
    public void unscheduleDrawable(final Drawable who, final Runnable what) {
        if (button.buttonView != null) {
            button.buttonView.unscheduleDrawable(who, what);
        }
    }
}
