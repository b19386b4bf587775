package fr.pcsoft.wdjava.pdf;

/**
 * Vue prévenue par le {@link PageRenderer} : une image de page est prête, ou un rendu a échoué.
 */
public interface ViewUpdateListener
{
	/**
	 * Une image (miniature ou tuile) de page a son bitmap.
	 */
	void updateBitmap(PageImage tile);

	/**
	 * Le rendu d'une page a échoué.
	 */
	void onStatus(String status);
}
