/*
 * Queued layout request for the grid. Clearing pendingLayoutRunnable after the request lets the
 * next change schedule a new one.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class LayoutRequestRunnable implements Runnable {

   final DashboardGrid grid;

   LayoutRequestRunnable(DashboardGrid layout) {
      grid = layout;
   }

   @Override
   public void run() {
      grid.requestLayout();
      grid.dashboard.pendingLayoutRunnable = null;
   }
}
