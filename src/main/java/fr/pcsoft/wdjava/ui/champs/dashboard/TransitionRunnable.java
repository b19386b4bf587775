/*
 * Turns the CHANGING animation back on for the grid's current layout transition; the grid must
 * already have one, such as the one LayoutTransitionSetter installs.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.animation.LayoutTransition;

import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;

class TransitionRunnable implements Runnable {

   final DashboardGrid grid;

   TransitionRunnable(DashboardGrid layout) {
      grid = layout;
   }

   @Override
   public void run() {
      HardwareLayerManager.getInstance().enableTransitionType(grid.getLayoutTransition(), LayoutTransition.CHANGING);
   }
}
