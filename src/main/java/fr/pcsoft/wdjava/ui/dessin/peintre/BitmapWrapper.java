package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;

/**
 * Donne au moteur de dessin une image sur laquelle il peut dessiner (copie modifiable d'une image qui ne l'est pas).
 */
final class BitmapWrapper {

	private BitmapWrapper() {
	}

	static Bitmap wrap(Bitmap bitmap) {
		return bitmap == null || bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}
}
