/*
 * Snapshot of one drag: the dragged view, its starting cell and touch point. It also keeps lists
 * of views and their params that restoreLayout puts back.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class DragState {

   List<CellLayoutParams> savedParams = null;
   List<View> savedViews = null;
   int cellRow;
   int cellColumn;
   int startX = 0;
   int startY = 0;
   View view;

   public DragState(View view) {
      this.view = view;
      // The view must carry CellLayoutParams; its cell at drag start is kept here.
      cellRow = ((CellLayoutParams) view.getLayoutParams()).getRow();
      cellColumn = ((CellLayoutParams) view.getLayoutParams()).getColumn();
   }

   public final void restoreLayout() {
      // Params are applied pairwise by index, so both lists must have the same length. They are
      // emptied afterwards, so a second call does nothing.
      if (savedViews != null) {
         for (int i = 0, count = savedViews.size(); i < count; i++) {
            View v = savedViews.get(i);
            ViewGroup.LayoutParams p = savedParams.get(i);
            v.setLayoutParams(p);
         }
         savedViews.clear();
         savedParams.clear();
      }
   }


}
