/*
 * Widget controls expose the view id they target, the RemoteViews they write to, and the provider
 * class receiving their broadcasts.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.widget.RemoteViews;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

public interface IWDChampWidget extends ChampBase {
  public int getViewId();
  public RemoteViews getRemoteViews();
  public Class<?> getClasseWidgetProvider();
}
