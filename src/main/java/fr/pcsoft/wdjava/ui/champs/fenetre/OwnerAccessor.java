/*
 * Owner provider that always returns the window it was built with.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.OwnerProvider;

class OwnerAccessor extends OwnerProvider {
   @Override
   public FenetreChamp getOwner() {
      return fenetre;
   }
   final FenetreChamp fenetre;

   OwnerAccessor(FenetreChamp fenetre) {
      this.fenetre = fenetre;
   }
}
