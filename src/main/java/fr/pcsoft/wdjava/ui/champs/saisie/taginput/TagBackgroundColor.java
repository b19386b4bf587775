package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;

class TagBackgroundColor extends WDCouleurWL {
  final Tag2 tag;

  @Override
  protected void onColorChanged(int i, int i2) {
    this.tag.setBackgroundColor(i2);
  }

  TagBackgroundColor(Tag2 tag2, int i) {
    super(i);
    this.tag = tag2;
  }
}
