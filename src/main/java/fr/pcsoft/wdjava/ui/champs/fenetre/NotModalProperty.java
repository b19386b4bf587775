/*
 * Property value that reads true when the current window is not modal. It reads false when there
 * is no current window.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDVoid;

final class NotModalProperty extends WDVoid {
   @Override
   public WDObjet getValeur() {
      // The current window is cast to FenetreChamp, so any other window type would throw
      // ClassCastException.
      FenetreChamp fenetre = (FenetreChamp) WDAppelContexte.getContexte().getCurrentWindow();
      boolean nonModale = false;
      if (fenetre != null) {
         nonModale = !fenetre.modal;
      }
      return new WDBooleen(nonModale);
   }
}
