/*
 * Runnable that, when run, updates its view through ViewUtils.updateView.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.view.View;

import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class ViewUpdateTask
  implements Runnable
{
  final RepeteeRenderer renderer;
  final View view;
  
  public void run()
  {
    ViewUtils.updateView(this.view);
  }
  
  ViewUpdateTask(RepeteeRenderer renderer, View view)
  {
    this.renderer = renderer;this.view = view;
  }
}
