package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Style de tracé (pinceau et trait) transmis à un moteur de dessin ou d'impression avec une image.
 */
public class PaintStyle {
}
