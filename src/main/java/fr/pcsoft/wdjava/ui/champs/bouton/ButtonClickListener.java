/*
 * Handles a click on the button view, ignoring it while touch is blocked. It can move focus to the
 * button, flips the toggle and repaints, then runs the click processing. That processing is posted
 * to the main thread during a key release and called directly otherwise. Afterwards, if the button
 * still has focus and keepFocus is off, focus goes to the container's previous field.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreChamp;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class ButtonClickListener implements View.OnClickListener {
    final WDBouton button;

    @Override
    public void onClick(final View view) {
        if (button.isBloqueTouchEvent()) {
            return;
        }
        if (button.focusOnClick && !button.buttonView.hasFocus()) {
            ViewUtils.giveFocus(button.buttonView);
        }

        if (button.toggleMode) {
            button.toggled = !button.toggled;
            button.buttonView.invalidate();
        }
        if (button.inKeyUp) {
            MainThread.post2(new ButtonClickAction(this));
        } else {
            button.appelPCode_TLM(18, 1);
        }
        // The container must be a FenetreChamp, as the cast requires. A posted click action runs
        // only after this focus move.
        if (!button.isReleased() && button.buttonView.isFocused() && !button.keepFocus) {
            // Si le bouton qui avait le focus est clické, l'utilisateur doit récupérer le focus d'un autre champ !
            final String champ = ((FenetreChamp) button.container).getChampPrecedent();
            if (champ != null && !champ.equals("")) {
                WDObjet result = button.container.getFils(champ);
                if (result != null && result.isChamp()) {
                    ((Champ) result).prendreFocus();
                }
            }
        }
    }

    ButtonClickListener(final WDBouton bouton) {
        button = bouton;
    }
}
