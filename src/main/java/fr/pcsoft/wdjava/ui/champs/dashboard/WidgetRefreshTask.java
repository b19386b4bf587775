/*
 * Deferred action that marks a widget as shown on the dashboard field's layout, after first
 * clearing the field's pending update reference.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class WidgetRefreshTask implements Runnable {
   final WidgetConfig widget;

   final WDChampTDB champ;

   WidgetRefreshTask(WDChampTDB champ, WidgetConfig configWidget) {
      this.champ = champ;
      this.widget = configWidget;
   }

   @Override
   public void run() {
      // The field's pendingUpdate is cleared before the layout is notified.
      champ.pendingUpdate = null;
      champ.layout.notifyWidgetShown(widget);
   }
}
