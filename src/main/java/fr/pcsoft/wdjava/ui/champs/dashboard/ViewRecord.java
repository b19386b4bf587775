/*
 * Record of a grid child and its index, with lists of other children and their params kept beside
 * it; DashboardView.pendingHolder holds one. The STATE constants give distinct values for normal,
 * resizing, moving and hidden.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.View;

import java.util.List;

final class ViewRecord {

   final static int STATE_NORMAL = 1;
   final static int STATE_RESIZING = 2;
   final static int STATE_MOVING = 3;
   final static int STATE_HIDDEN = 4;

   View view;
   int index;
   List<CellLayoutParams> childParams = null;
   List<View> childViews = null;

   public ViewRecord(View view, int index) {
      this.view = view;
      this.index = index;
   }

}
