package fr.pcsoft.wdjava.ui.dessin;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.WDObjet;

import java.io.ByteArrayOutputStream;

/**
 * Valeur de type Image : une image en mémoire (bitmap), rendue par les fonctions qui produisent une image
 * (extraction d'une page PDF, capture d'une carte) et transmise sous forme binaire (PNG).
 */
public class WDImage extends WDObjet {

	private Bitmap bitmap;

	public WDImage() {
		this(null);
	}

	/**
	 * @param bitmap image tenue par la valeur (<code>null</code> : image vide)
	 */
	public WDImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * @return l'image tenue, <code>null</code> si l'image est vide
	 */
	public final Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * @return l'image au format PNG (vide si l'image est vide)
	 */
	@Override
	public byte[] getDonneeBinaire() {
		if (bitmap == null) {
			return new byte[0];
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
