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
    if (this.outer.controller == null) {
      this.outer.controller = new ZoneController(this.outer);
    }
    this.outer.controller.start();
    this.fenetreMere.supprimerEcouteurFenetre(this);
  }
  
  @Override
  public void onWindowHidden(WindowControl window) {}
  
  WindowCloseListener(RepeteeRenderer renderer, WDFenetre fenetreMere)
  {
    this.outer = renderer;this.fenetreMere = fenetreMere;
  }
  
  final RepeteeRenderer outer;
  final WDFenetre fenetreMere;
}
