package fr.pcsoft.wdjava.media;

import android.graphics.Color;

import com.google.zxing.BarcodeFormat;

/**
 * Paramètres du dessin d'un code-barres (champ Code-barres, impression) : format, taille en pixels, contenu,
 * couleurs ; voir {@link BarcodeDataParser#createBitmap(BarcodeRenderParams)}.
 */
public class BarcodeRenderParams
{
	public BarcodeFormat format = BarcodeFormat.QR_CODE;
	public int width = 0;
	public int height = 0;
	public String content = "";
	public int foregroundColor = Color.BLACK;
	public int backgroundColor = Color.WHITE;
	/** Option d'affichage du code-barres. */
	public int option = 0;
	/** Arrête le dessin si le travail n'est plus attendu (facultatif). */
	public CancellationCheck cancellationCheck = null;
}
