package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.View;

import java.util.Comparator;

class LayoutOrderComparator implements Comparator<View> {
   final DashboardGrid adapter;

   LayoutOrderComparator(DashboardGrid adapter) {
      this.adapter = adapter;
   }

   @Override
   public int compare(View arg0, View arg1) {
      CellLayoutParams arg0Params = (CellLayoutParams) arg0.getLayoutParams();
      CellLayoutParams arg1Params = (CellLayoutParams) arg1.getLayoutParams();

      if (CellLayoutParams.getRow(arg0Params) < CellLayoutParams
            .getRow(arg1Params)) {
         return -1;
      }

      if (CellLayoutParams.getRow(arg0Params) == CellLayoutParams
            .getRow(arg1Params)) {
         if (CellLayoutParams.getColumn(arg0Params) < CellLayoutParams
               .getColumn(arg1Params)) {
            return -1;
         }

         if (CellLayoutParams.getColumn(arg0Params) == CellLayoutParams
               .getColumn(arg1Params)) {
            if (CellLayoutParams.getRowSpan(arg0Params) < CellLayoutParams
                  .getRowSpan(arg1Params)) {
               return -1;
            }

            if (CellLayoutParams.getRowSpan(arg0Params) == CellLayoutParams
                  .getRowSpan(arg1Params)) {
               if (CellLayoutParams.getColumnSpan(arg0Params) < CellLayoutParams
                     .getColumnSpan(arg1Params)) {
                  return -1;
               }

               if (CellLayoutParams.getColumnSpan(arg0Params) == CellLayoutParams
                     .getColumnSpan(arg1Params)) {
                  return (arg0Params.equals(arg1Params)) ? 0 : -1;
               }
            }
         }
      }

      return 1;
   }
}
