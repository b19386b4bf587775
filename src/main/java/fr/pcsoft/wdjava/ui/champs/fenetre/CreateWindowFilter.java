/*
 * Visitor that tells each visited field that its window has been created. It returns true for
 * fields and for other UI elements alike.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;

class CreateWindowFilter implements ChampVisitor {
   final FenetreChamp fenetre;

   CreateWindowFilter(FenetreChamp fenetre) {
      this.fenetre = fenetre;
   }

   @Override
   public boolean visitChamp(ChampBase champ) {
      champ.onCreateWindow();
      return true;
   }

   @Override
   public boolean visitElement(UIContext context) {
      return true;
   }
}
