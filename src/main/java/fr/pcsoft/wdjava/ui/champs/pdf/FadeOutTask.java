/*
 * Delayed task that starts the tooltip's alpha animation only if the tooltip has not been shown
 * again meanwhile.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

class FadeOutTask
  implements Runnable
{

	final Tooltip tooltip;

  FadeOutTask(Tooltip tooltip){
    this.tooltip = tooltip;
  }

  public void run(){
    if (!this.tooltip.isVisible()) {
      this.tooltip.animateAlpha();
    }
  }
}
