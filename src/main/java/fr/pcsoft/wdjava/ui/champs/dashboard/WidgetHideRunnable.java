/*
 * Runs the field's procedure 197 for one widget, wrapped in a WidgetElement, from a posted task
 * rather than inline.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetHideRunnable
      implements Runnable {

   WidgetHideRunnable(WDChampTDB champ, WidgetConfig widget) {
      this.champ = champ;
      this.widget = widget;
   }

   @Override
   public void run() {
      champ.appelPCode(197, new WidgetElement(champ, widget));
   }

   final WDChampTDB champ;
   final WidgetConfig widget;
}
