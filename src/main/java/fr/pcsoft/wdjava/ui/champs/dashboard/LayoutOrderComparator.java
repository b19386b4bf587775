/*
 * Orders dashboard child views by their CellLayoutParams so that views come in reading order. Row
 * is compared first, then column, then row span, then column span, each ascending. For example, a
 * view at row 1, column 5 comes before one at row 2, column 0, because the row decides before the
 * column is looked at. Both views must carry CellLayoutParams, or the casts throw
 * ClassCastException.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.View;

import java.util.Comparator;

class LayoutOrderComparator implements Comparator<View> {
   final DashboardGrid grid;

   LayoutOrderComparator(DashboardGrid grid) {
      this.grid = grid;
   }

   /**
    * Each criterion is checked for less-than and then for equality, and only equality moves on to
    * the next one. Every other outcome falls through to the final return of 1.
    */
   @Override
   public int compare(View first, View second) {
      CellLayoutParams firstParams = (CellLayoutParams) first.getLayoutParams();
      CellLayoutParams secondParams = (CellLayoutParams) second.getLayoutParams();

      if (CellLayoutParams.getRow(firstParams) < CellLayoutParams
            .getRow(secondParams)) {
         return -1;
      }

      if (CellLayoutParams.getRow(firstParams) == CellLayoutParams
            .getRow(secondParams)) {
         if (CellLayoutParams.getColumn(firstParams) < CellLayoutParams
               .getColumn(secondParams)) {
            return -1;
         }

         if (CellLayoutParams.getColumn(firstParams) == CellLayoutParams
               .getColumn(secondParams)) {
            if (CellLayoutParams.getRowSpan(firstParams) < CellLayoutParams
                  .getRowSpan(secondParams)) {
               return -1;
            }

            if (CellLayoutParams.getRowSpan(firstParams) == CellLayoutParams
                  .getRowSpan(secondParams)) {
               if (CellLayoutParams.getColumnSpan(firstParams) < CellLayoutParams
                     .getColumnSpan(secondParams)) {
                  return -1;
               }

               if (CellLayoutParams.getColumnSpan(firstParams) == CellLayoutParams
                     .getColumnSpan(secondParams)) {
                  // When row, column and both spans all match, 0 is returned only for equal
                  // params. Otherwise the first view is placed before the second.
                  return (firstParams.equals(secondParams)) ? 0 : -1;
               }
            }
         }
      }

      return 1;
   }
}
