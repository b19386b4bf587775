/*
 * Holds one row view of a repetition zone for a RecyclerView, together with its zone, and makes
 * the row clickable when the holder is created.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import androidx.recyclerview.widget.RecyclerView;

public class RepetitionViewHolder
  extends RecyclerView.ViewHolder
{
  private WDAbstractZRRenderer.AbstractRepetitionView view;

  public final WDAbstractZRRenderer.AbstractRepetitionView getView()
  {
    return this.view;
  }

  public RepetitionViewHolder(WDZoneRepeteeEx zone, WDAbstractZRRenderer.AbstractRepetitionView view)
  {
    super(view);
    this.zone = zone;
    this.view = view;
    this.view.setClickable(true);
  }

  final WDZoneRepeteeEx zone;
}
