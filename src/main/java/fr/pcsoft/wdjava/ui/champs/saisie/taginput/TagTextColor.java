package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;

/**
 * The text colour of a token (..Couleur of a Jeton): assigning it recolours the token.
 */
class TagTextColor extends WDCouleurWL {
  final Tag2 tag;

  @Override
  protected void onColorChanged(int i, int i2) {
    this.tag.setTextColor(i2);
  }

  TagTextColor(Tag2 tag2, int i) {
    super(i);
    this.tag = tag2;
  }
}
