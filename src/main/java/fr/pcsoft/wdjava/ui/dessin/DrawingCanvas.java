package fr.pcsoft.wdjava.ui.dessin;

/**
 * A drawing surface whose pixels the code reaches one by one (<code>IMAGE[x][y]</code>, see {@link CellCollection}).
 */
interface DrawingCanvas extends PixelMap
{
	/**
	 * @return the width in pixels
	 */
	int getWidth();

	/**
	 * @return the height in pixels
	 */
	int getHeight();
}
