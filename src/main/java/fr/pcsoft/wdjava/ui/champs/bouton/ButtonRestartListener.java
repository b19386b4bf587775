/*
 * Installed by drawableStateChanged while a pass is running. When that pass ends it starts a new
 * one, and startIconAnimation then swaps this listener for a ButtonResetListener, so it fires only
 * once.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import fr.pcsoft.wdjava.ui.drawable.animation.DrawableAnimationListener;
import fr.pcsoft.wdjava.ui.drawable.animation.StateAnimationDrawable;

class ButtonRestartListener implements DrawableAnimationListener {
    final BoutonView view;

    @Override
    public void onAnimationStart(final StateAnimationDrawable drawable) {
    }

    @Override
    public void onAnimationEnd(final StateAnimationDrawable drawable) {
        view.startIconAnimation(drawable);
    }

    ButtonRestartListener(final BoutonView view) {
        this.view = view;
    }
}
