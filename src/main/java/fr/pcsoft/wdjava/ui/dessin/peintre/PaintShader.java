package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Remplissage (dégradé, motif) d'un pinceau du moteur de dessin : il se pose sur le Paint du moteur qui l'a créé.
 */
public interface PaintShader {

	void applyShader();

	void setAlpha(int alpha);

	int getAlpha();

	PaintShader copy();

	boolean isOpaque();

	void release();
}
