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
      LayoutTransition transition = new LayoutTransition();
      HardwareLayerManager layerManager = HardwareLayerManager.getInstance();
      layerManager.enableTransitionType(transition, 4);
      layerManager.disableTransitionType(transition, 2);
      layerManager.disableTransitionType(transition, 3);
      dashboard.grid.setLayoutTransition(transition);
   }
}
