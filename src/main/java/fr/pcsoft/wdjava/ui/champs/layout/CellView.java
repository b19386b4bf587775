/*
 * Android view tied to one WDCellule, which it keeps in a package field; reset does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.ChampView;

public final class CellView extends ChampView {
   final WDCellule cellule;

   public CellView(WDCellule cellule, Context context) {
      super(context);
      this.cellule = cellule;
   }

   public final void reset() {
   }
}
