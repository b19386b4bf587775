package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.View;

/**
 * Places a widget without a position in the first free cells once the grid has been laid out.
 */
class WidgetLayoutRunnable implements Runnable {

   final DashboardView dashboard;
   final View widgetView;

   WidgetLayoutRunnable(DashboardView dashboardView, View view) {
      dashboard = dashboardView;
      widgetView = view;
   }

   @Override
   public void run() {
      if (dashboard.grid != null) {
         DashboardGrid.placeInFreeCell(dashboard.grid, widgetView, false, null);
      }
   }
}
