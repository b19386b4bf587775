/*
 * Notifications sent outward when the user adds, removes, moves or resizes a widget.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

public interface DashboardListener {
   void onWidgetAdded(WidgetConfig widget);

   void onWidgetRemoved(WidgetConfig widget);

   void onWidgetMoved(WidgetConfig widget);

   void onWidgetResized(WidgetConfig widget);
}
