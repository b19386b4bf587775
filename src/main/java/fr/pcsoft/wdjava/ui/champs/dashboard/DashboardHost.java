/*
 * Callbacks a widget store sends to the view that shows it; DashboardView registers itself for
 * them in setModel.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

public interface DashboardHost {
    void onLayoutChanged();

    void onWidgetUpdated(WidgetConfig widget);

    void onWidgetVisibilityChanged(WidgetConfig widget, boolean visible);

    void onWidgetRemoved(WidgetConfig widget);


}
