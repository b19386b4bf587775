/*
 * Pull-to-refresh layout whose refresh indicator is an internal window loaded by name. The window
 * is attached to the parent window before it is used. If loading returns null, the layout's
 * default indicator is used instead.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.pulltorefresh.PullToRefreshLayout;
import fr.pcsoft.wdjava.ui.pulltorefresh.RefreshIndicator;

class InternalWindowFactory extends PullToRefreshLayout {
   final WDFenetre fenetre;
   final String nomFenetreInterne;

   InternalWindowFactory(WDFenetre fenetre, Context context, String name) {
      super(context);
      this.fenetre = fenetre;
      nomFenetreInterne = name;
   }

   @Override
   protected RefreshIndicator createIndicator(Context context) {
      WDFenetreInterne fenètreInterne = WDFenetreInterne.load(
            nomFenetreInterne, fenetre, null);
      if (fenètreInterne != null) {
         // The loaded window is anchored with all zeros, registered with the parent window, and
         // then given automatic anchoring with arguments true and false, in that order.
         fenètreInterne.appliquerAncrage(0, 0, 0, 0, 0);
         fenetre.ajouterFenetreInterne(fenètreInterne);
         fenètreInterne.setAutoAnchoring(true, false);
         return fenètreInterne;
      }
      return super.createIndicator(context);
   }
}
