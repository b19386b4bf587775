/*
 * Contract for a control that takes part in layout selection: it supplies the display size, the
 * comparison flags and its manager, and it receives change callbacks.
 */
package fr.pcsoft.wdjava.ui.champs.agencement;

import android.graphics.Point;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

public interface AgencementHost extends ChampBase {
   void onAgencementChanged(AgencementCandidate previous, AgencementCandidate current, int index);

   AgencementManager getAgencementManager();

   void getDisplaySize(Point point);

   int getIndexAgencement();

   int getAgencementComparisonFlags();
}
