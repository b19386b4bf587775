/*
 * Ends full-screen mode of the zone when the back key is pressed, and returns true so the press is
 * consumed.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.ui.activite.BaseActivityListener;

class FullScreenBackListener
  extends BaseActivityListener
{
  FullScreenBackListener(FullScreenLayout layout) {
    this.layout = layout;
  }
  
  public boolean onBackPressed()
  {
    this.layout.zone.exitFullScreenMode();
    return true;
  }
  
  final FullScreenLayout layout;
}
