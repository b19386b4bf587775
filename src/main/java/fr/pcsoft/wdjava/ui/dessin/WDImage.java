package fr.pcsoft.wdjava.ui.dessin;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.color.ColorHelper;

import java.io.ByteArrayOutputStream;

/**
 * Valeur de type Image : une image en mémoire (bitmap), rendue par les fonctions qui produisent une image
 * (extraction d'une page PDF, capture d'une carte) et transmise sous forme binaire (PNG).
 */
public class WDImage extends WDObjet implements DrawingCanvas {

	private Bitmap bitmap;

	private CellCollection pixels = null;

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

	@Override
	public int getWidth() {
		return bitmap != null ? bitmap.getWidth() : 0;
	}

	@Override
	public int getHeight() {
		return bitmap != null ? bitmap.getHeight() : 0;
	}

	/**
	 * @return la couleur WL du pixel (x, y)
	 */
	@Override
	public int getCouleurPixel(int x, int y) {
		return ColorHelper.toWLColor(bitmap.getPixel(x, y));
	}

	/**
	 * Écrit la couleur WL dans le pixel (x, y) ; une image non modifiable est d'abord copiée.
	 */
	@Override
	public void updatePixel(int couleur, int x, int y) {
		if (bitmap == null || x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
			return;
		}
		if (!bitmap.isMutable()) {
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		bitmap.setPixel(x, y, ColorHelper.toAndroidColor(couleur));
	}

	/**
	 * IMAGE[x] : la colonne x de pixels, dont IMAGE[x][y] est le pixel (x, y) (à partir de 1).
	 */
	@Override
	public WDObjet get(int x) {
		if (pixels == null) {
			pixels = new CellCollection(this);
		}
		return pixels.get(x);
	}
}
