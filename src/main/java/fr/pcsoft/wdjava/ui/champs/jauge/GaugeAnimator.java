/*
 * Animation that moves a WDJauge's displayed value from a start value toward the gauge's current
 * progress value. It invalidates the gauge view on each step and at the end.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.animation.ChampAnimation;

final class GaugeAnimator extends ChampAnimation {
  final WDJauge jauge;
  private int startValue=0;
  private int currentValue=0;

  public final void setStartValue(int value) {
    startValue=value;
  }
  
  @Override
  protected boolean onAnimationStep(float fraction) {
    // Linear blend where fraction 0 gives startValue and fraction 1 gives the progress value. With
    // start 20, target 80 and fraction 0.25, the result is 20+15=35.
    currentValue=Math.round(((float)jauge.getProgressValue()*fraction)+((1-fraction)*startValue));
    refreshView();
    return true;
  }
  
  private final void refreshView() {
    // invalidate is used on the main thread and postInvalidate from any other thread.
    if (MainThread.isMainThread()) {
      jauge.view.invalidate();
    } else {
      jauge.view.postInvalidate();
    }
  }
  
  @Override
  protected void onAnimationEnd() {
    super.onAnimationEnd();
    refreshView();
  }
  
  public final int getCurrentValue() {
    return currentValue;
  }
  
  GaugeAnimator(WDJauge wdJauge) {
    jauge=wdJauge;
  }
}
