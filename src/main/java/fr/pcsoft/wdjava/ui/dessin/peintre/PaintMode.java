package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Mode de dessin d'une image (copie, transparence...) transmis à un moteur de dessin ou d'impression.
 */
public class PaintMode {
}
