/*
 * Handles a choice in the list of hidden widgets: it shows the picked widget at a target cell and
 * pushes overlapping widgets aside. The dashboard is reached through the grid's dashboard field.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.DialogInterface;

class HiddenWidgetClickListener implements DialogInterface.OnClickListener {

   /**
    * Maps a list position to the widget's index in the store.
    */
   final int[] hiddenIndexes;
   final int column;
   final int row;

   HiddenWidgetClickListener(
         DashboardGrid dashboardGrid,
         int[] widgetsIndices,
         int targetGridColumn,
         int targetGridRow) {
      grid = dashboardGrid;
      hiddenIndexes = widgetsIndices;
      column = targetGridColumn;
      row = targetGridRow;
   }

   @Override
   public void onClick(
         DialogInterface dialogInterface,
         int which) {
      WidgetStore widgetStore = grid.dashboard.model;
      // `which` is the clicked list position, so hiddenIndexes[which] gives the store index.
      WidgetConfig widgetConfig = widgetStore.getWidget(hiddenIndexes[which]);
      if (widgetConfig != null) {
         widgetConfig.setPosition(column, row);
         widgetConfig.setVisible(true);
         // The frame may not exist; resolveOverlaps then receives null, as it does for a hidden
         // widget in moveWidget.
         WidgetFrame widgetFrame = grid.dashboard.findWidgetView(widgetConfig);
         grid.dashboard.grid.resolveOverlaps(
               widgetConfig.getRow(),
               widgetConfig.getColumn(),
               widgetConfig.getWidth(),
               widgetConfig.getHeight(),
               widgetFrame);
         grid.dashboard.lastWidgetView = widgetFrame;
         // The hidden-widget state is recomputed from the store's count of hidden widgets, then
         // the listener is told the widget was added.
         DashboardGrid.setHasHiddenWidgets(grid, grid.dashboard.model.countHidden() > 0);
         if (grid.dashboard.listener != null) {
            grid.dashboard.listener.onWidgetAdded(widgetConfig);
         }
      }
   }

   final DashboardGrid grid;
}
