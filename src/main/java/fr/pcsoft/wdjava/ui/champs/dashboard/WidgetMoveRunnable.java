package fr.pcsoft.wdjava.ui.champs.dashboard;

/**
 * Runs the dashboard's event code for a widget that the user moved.
 */
class WidgetMoveRunnable implements Runnable {

   final WDChampTDB champ;
   final WidgetConfig widget;

   WidgetMoveRunnable(WDChampTDB champTDB, WidgetConfig widgetConfig) {
      champ = champTDB;
      widget = widgetConfig;
   }

   @Override
   public void run() {
      champ.appelPCode(196, new WidgetElement(champ, widget));
   }
}
