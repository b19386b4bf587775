package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.View;

import fr.pcsoft.wdjava.ui.timer.ViewTimer;

/**
 * Déplace automatiquement la popup pour suivre les déplacements de sa vue.
 * La popup étant une fenêtre flottante qui ne suit pas les déplacements de façon automatique.
 */
class PopupRepositioner extends ViewTimer {
   private final OptionChamp optionChamp;
   private final ImagePopup popup;

   PopupRepositioner(ImagePopup imagePopup, int repeatDelay, View view, OptionChamp owner) {
      super(repeatDelay, view);
      popup = imagePopup;
      optionChamp = owner;
   }

   @Override
   protected void onTimer() {
      if (popup.isShowing()) {
         int xold = ImagePopup.getLocation(popup)[0];
         int yold = ImagePopup.getLocation(popup)[1];
         ImagePopup.updateLocationOf(popup);
         if (xold != ImagePopup.getLocation(popup)[0] || yold != ImagePopup.getLocation(popup)[1]) {
            popup.update(ImagePopup.getLocation(popup)[0], ImagePopup.getLocation(popup)[1], -1, -1, false);
         }
      }
   }
}
