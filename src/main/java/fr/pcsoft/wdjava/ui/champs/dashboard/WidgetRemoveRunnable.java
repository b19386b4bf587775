package fr.pcsoft.wdjava.ui.champs.dashboard;

/**
 * Runs the dashboard's event code for a widget that the user removed.
 */
class WidgetRemoveRunnable implements Runnable {

   final WDChampTDB champ;
   final WidgetConfig widget;

   WidgetRemoveRunnable(WDChampTDB champTDB, WidgetConfig widgetConfig) {
      champ = champTDB;
      widget = widgetConfig;
   }

   @Override
   public void run() {
      champ.appelPCode(195, new WidgetElement(champ, widget));
   }
}
