package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.ResultTask;

final class OpenWindowCallable extends ResultTask<WindowControl> {
   final WDObjet obj;
   final OpenMode openMode;
   final WDObjet[] params;

   @Override
   public WindowControl call() throws Exception {
      return FenetreChamp.ouvrirFenetre(obj, openMode, params);
   }

   OpenWindowCallable(WDObjet obj, OpenMode openMode, WDObjet[] params) {
      this.obj = obj;
      this.openMode = openMode;
      this.params = params;
   }
}
