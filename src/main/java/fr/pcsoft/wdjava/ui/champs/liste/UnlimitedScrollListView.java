/*
 * A FastScrollListView tied to its owning WDListe whose getMaxScrollAmount reports
 * Integer.MAX_VALUE, which lifts the cap ListView puts on one arrow-key scroll.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import android.content.Context;

import fr.pcsoft.wdjava.ui.utils.FastScrollListView;

class UnlimitedScrollListView
  extends FastScrollListView
{
  final WDListe parentListe;

  UnlimitedScrollListView(WDListe thisListe, Context context)
  {
    super(context);
    parentListe = thisListe;
  }

  public int getMaxScrollAmount()
  {
    return Integer.MAX_VALUE;
  }
}
