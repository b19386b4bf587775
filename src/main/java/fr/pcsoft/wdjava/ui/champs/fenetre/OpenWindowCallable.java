/*
 * Task that opens a window with the given mode and parameters by calling
 * FenetreChamp.ouvrirFenetre when it is called, and returns the resulting control.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.ResultTask;

final class OpenWindowCallable extends ResultTask<WindowControl> {
   final WDObjet fenetre;
   final OpenMode openMode;
   final WDObjet[] params;

   @Override
   public WindowControl call() throws Exception {
      return FenetreChamp.ouvrirFenetre(fenetre, openMode, params);
   }

   /**
    * The params array is stored as passed, without being copied.
    */
   OpenWindowCallable(WDObjet fenetre, OpenMode openMode, WDObjet[] params) {
      this.fenetre = fenetre;
      this.openMode = openMode;
      this.params = params;
   }
}
