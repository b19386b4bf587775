/*
 * Posted refresh that first clears the field's pending marker, so another can be queued, then
 * sends the shown event for each widget in the model. notifyWidgetShown skips widgets without a
 * visible frame.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

class RefreshRunnable
      implements Runnable {

   RefreshRunnable(WDChampTDB champ) {
      this.champ = champ;
   }

   @Override
   public void run() {
      champ.pendingUpdate = null;
      for (int i = 0, count = champ.widgetModel.size(); i < count; i++) {
         WidgetConfig widget = champ.widgetModel.getWidget(i);
         champ.layout.notifyWidgetShown(widget);
      }
   }

   final WDChampTDB champ;
}
