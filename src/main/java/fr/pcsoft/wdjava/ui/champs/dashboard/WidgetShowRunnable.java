/*
 * Runs the field's procedure 194 for one widget, wrapped in a WidgetElement, from a posted task
 * rather than inline.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetShowRunnable implements Runnable {

   final WDChampTDB champ;
   final WidgetConfig widget;

   WidgetShowRunnable(WDChampTDB champTDB, WidgetConfig widgetConfig) {
      champ = champTDB;
      widget = widgetConfig;
   }

   @Override
   public void run() {
      champ.appelPCode(194, new WidgetElement(champ, widget));

   }
}
