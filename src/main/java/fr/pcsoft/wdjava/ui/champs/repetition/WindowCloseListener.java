/*
 * Waits for a window to close, then starts the renderer's ZoneController, creating it first if the
 * renderer has none, and removes itself from the parent window.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener;

class WindowCloseListener
  implements WindowListener
{
  @Override
  public void onWindowOpened(WindowControl window) {}
  
  @Override
  public void onWindowClosed(WindowControl window)
  {
    if (this.renderer.controller == null) {
      this.renderer.controller = new ZoneController(this.renderer);
    }
    this.renderer.controller.start();
    // Unregistering right after the start means one registration starts the controller at most
    // once.
    this.fenetreMere.supprimerEcouteurFenetre(this);
  }
  
  @Override
  public void onWindowHidden(WindowControl window) {}
  
  WindowCloseListener(RepeteeRenderer renderer, WDFenetre fenetreMere)
  {
    this.renderer = renderer;this.fenetreMere = fenetreMere;
  }
  
  final RepeteeRenderer renderer;
  final WDFenetre fenetreMere;
}
