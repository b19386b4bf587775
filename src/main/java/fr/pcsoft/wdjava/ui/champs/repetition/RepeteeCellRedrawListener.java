/*
 * Passes a row cache's redraw request for a cell index on to the zone, calling redessinerCellule
 * with false.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.ui.cache.RedrawListener;

class RepeteeCellRedrawListener
  implements RedrawListener
{
  RepeteeCellRedrawListener(WDZoneRepetee zone)
  {
    this.zone = zone;
  }
  
  @Override
  public void redrawCell(int index)
  {
    this.zone.redessinerCellule(index, false);
  }
  
  final WDZoneRepetee zone;
}
