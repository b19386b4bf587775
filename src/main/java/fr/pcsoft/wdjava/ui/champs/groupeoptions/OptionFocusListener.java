/*
 * Focus listener for the option buttons of a GroupeOptions. Focus moving between options of the
 * same group counts as staying inside it. Only leaving the whole group, or entering it while it is
 * active, runs the group's PCode handlers and notifications. Handlers run only after the parent
 * window has finished opening.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.View;
import android.widget.CompoundButton;

import fr.pcsoft.wdjava.ui.focus.FocusManager;
import fr.pcsoft.wdjava.ui.champs.Champ;

class OptionFocusListener implements View.OnFocusChangeListener {
   private final GroupeOptions groupe;

   OptionFocusListener(GroupeOptions groupeOptions) {
      groupe = groupeOptions;
   }

   @Override
   public void onFocusChange(View v, boolean hasFocus) {
      boolean isPosOk = false;
      if (!hasFocus) {
         // le focus reste dans le groupe s'il est passé sur une autre option
         for (int i = 0; i < groupe.nbOptions; i++) {
            CompoundButton radio = groupe.options[i].getComposant();
            // findFocus on the option returns the focused view within its own hierarchy, so
            // equality means this option now holds focus and the group has not lost it.
            if (radio == radio.findFocus()) {
               isPosOk = true;
               break;
            }
         }
         // Leaving the group calls PCode 12, then PCode 16, then the loss notification. Nothing is
         // called without a parent window or while it is still opening.
         if (!isPosOk && groupe.getFenetreMere() != null && groupe.getFenetreMere().getFinOuverture()) {
            groupe.appelPCode(12);
            groupe.appelPCode(16);
            groupe.notifPerteFocus();
         }
      } else if (groupe._getEtat() == Champ.ETAT_ACTIF) {
         FocusManager.getInstance().setFocusedChamp(groupe);
         // The group's own hasFocus test keeps the entry handlers from running again when focus
         // was already inside the group.
         if (!groupe.hasFocus() && groupe.getFenetreMere() != null && groupe.getFenetreMere().getFinOuverture()) {
            groupe.appelPCode(11);
            groupe.appelPCode(15);
            groupe.notifPriseFocusOption();
         }
      }
   }
}
