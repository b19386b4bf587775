package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

/**
 * Options d'affichage d'un document PDF, données au {@link PageRenderer} par {@link PageRenderer#load(DisplayOptions)}.
 */
public class DisplayOptions
{
	/** Taille de la vue. */
	public WDGraphicObjects.Size viewSize = null;

	/** Sens de défilement des pages. */
	public Orientation orientation = Orientation.VERTICAL;

	/** Espace entre deux pages. */
	public int pageSpacing = 0;

	/** Ajustement des pages à la vue. */
	public FitMode fitMode = FitMode.WIDTH;

	/** Les pages défilent sans interruption. */
	public boolean continuous = true;

	/** Première page affichée. */
	public int startPage = 0;

	/** Pages du document à afficher (toutes si null). */
	public int[] pageIndexes = null;

	/** Rendu en 32 bits (ARGB_8888) plutôt qu'en RGB_565. */
	public boolean useArgb = false;

	/**
	 * Libère les options.
	 */
	public void release()
	{
		viewSize = null;
		pageIndexes = null;
	}
}
