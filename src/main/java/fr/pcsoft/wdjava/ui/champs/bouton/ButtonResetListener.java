/*
 * Ends a pass started by startIconAnimation. It clears the animating flag and the listener, then
 * resyncs the icon so it follows the view state again.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import fr.pcsoft.wdjava.ui.drawable.animation.DrawableAnimationListener;
import fr.pcsoft.wdjava.ui.drawable.animation.StateAnimationDrawable;

class ButtonResetListener implements DrawableAnimationListener {
    final BoutonView view;

    ButtonResetListener(final BoutonView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(final StateAnimationDrawable drawable) {
    }

    @Override
    public void onAnimationEnd(final StateAnimationDrawable drawable) {
        drawable.setAnimating(false);
        drawable.setAnimationListener(null);
        view.syncAnimationState();
    }
}
