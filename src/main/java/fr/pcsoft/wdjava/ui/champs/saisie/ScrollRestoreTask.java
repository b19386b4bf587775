/*
 * Runnable that sets the field's parent do-not-scroll-on-focus-gained flag back to the value
 * captured in bOld at construction.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

final class ScrollRestoreTask implements Runnable {
  final boolean bOld;
  final ChampSaisie champSaisie;

  @Override
  public void run() {
    this.champSaisie.setParentDoNotScrollOnFocusGained(
            this.bOld);
  }

  ScrollRestoreTask(ChampSaisie champSaisie, boolean bOld) {
    this.champSaisie = champSaisie;
    this.bOld = bOld;
  }
}
