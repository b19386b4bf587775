/*
 * Runnable whose run dismisses the given ImagePopup and releases it through dismissAndRelease; the
 * stored OptionChamp is not read.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

class PopupDisplayTask implements Runnable {
   private final OptionChamp optionChamp;
   private final ImagePopup popup;

   PopupDisplayTask(OptionChamp owner, ImagePopup imagePopup) {
      optionChamp = owner;
      popup = imagePopup;
   }

   @Override
   public void run() {
      popup.dismissAndRelease();
   }
}
