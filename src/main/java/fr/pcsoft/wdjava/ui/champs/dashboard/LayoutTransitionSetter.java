/*
 * Installs on the grid a layout transition that animates only CHANGING, so widgets slide when
 * others move or resize, while adding or removing frames is not animated.
 * DashboardView.setEditMode runs it on entering edit mode.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.animation.LayoutTransition;

import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;

class LayoutTransitionSetter implements Runnable {

   final DashboardView dashboard;

   LayoutTransitionSetter(DashboardView view) {
      dashboard = view;
   }

   @Override
   public void run() {
      // Enabling and disabling go through HardwareLayerManager rather than through the transition
      // directly.
      LayoutTransition transition = new LayoutTransition();
      HardwareLayerManager layerManager = HardwareLayerManager.getInstance();
      layerManager.enableTransitionType(transition, LayoutTransition.CHANGING);
      layerManager.disableTransitionType(transition, LayoutTransition.APPEARING);
      layerManager.disableTransitionType(transition, LayoutTransition.DISAPPEARING);
      dashboard.grid.setLayoutTransition(transition);
   }
}
