package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Peintre transmis par le code natif aux images (WDImageJNI) : il dessine sur le moteur de dessin qu'il tient.
 */
public final class WDPeintreJNI {

	private final PaintEngine engine;

	public WDPeintreJNI(PaintEngine engine) {
		this.engine = engine;
	}

	public final void drawImage(Picture image, int x, int y, int width, int height) {
		engine.paintPictureRect(image, x, y, width, height);
	}
}
