package fr.pcsoft.wdjava.ui.champs.repetition;

import android.view.View;

import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class ViewUpdateTask
  implements Runnable
{
  final RepeteeRenderer outer;
  final View view;
  
  public void run()
  {
    ViewUtils.updateView(this.view);
  }
  
  ViewUpdateTask(RepeteeRenderer renderer, View view)
  {
    this.outer = renderer;this.view = view;
  }
}
