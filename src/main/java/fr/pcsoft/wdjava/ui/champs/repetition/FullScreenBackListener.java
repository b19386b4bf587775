package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.ui.activite.BaseActivityListener;

class FullScreenBackListener
  extends BaseActivityListener
{
  FullScreenBackListener(FullScreenLayout layout) {
    this.outer = layout;
  }
  
  public boolean onBackPressed()
  {
    this.outer.zone.exitFullScreenMode();
    return true;
  }
  
  final FullScreenLayout outer;
}
