package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;

/**
 * The text colour of a token (..Couleur of a Jeton): assigning it recolours the token.
 */
class TagTextColor extends WDCouleurWL {
  final Tag2 tag;

  @Override
  protected void onColorChanged(int couleurWL, int argb) {
    this.tag.setTextColor(argb);
  }

  TagTextColor(Tag2 tag, int couleurWL) {
    super(couleurWL);
    this.tag = tag;
  }
}
