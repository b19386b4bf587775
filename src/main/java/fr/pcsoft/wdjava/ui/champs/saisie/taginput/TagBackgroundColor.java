/*
 * WDCouleurWL tied to a tag: when the colour is changed through it, the new ARGB value goes to the
 * tag's setBackgroundColor, which also notifies the tag's listener.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;

class TagBackgroundColor extends WDCouleurWL {
  final Tag2 tag;

  @Override
  protected void onColorChanged(int couleurWL, int argb) {
    this.tag.setBackgroundColor(argb);
  }

  TagBackgroundColor(Tag2 tag, int couleurWL) {
    super(couleurWL);
    this.tag = tag;
  }
}
