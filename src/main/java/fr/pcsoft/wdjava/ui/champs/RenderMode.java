package fr.pcsoft.wdjava.ui.champs;

/**
 * How a control that repeats rows (repeated zone, table) shows them: one view per visible row, recycled as the
 * rows scroll, or rows drawn once into bitmaps (kept in a cache or not).
 */
public enum RenderMode
{
	VIEWS_RECYCLING(false),
	DOUBLE_BUFFERING(true),
	DOUBLE_BUFFERING_WITH_CACHE(true);

	private final boolean doubleBuffered;

	RenderMode(boolean doubleBuffered)
	{
		this.doubleBuffered = doubleBuffered;
	}

	/**
	 * @return true when the rows are drawn into bitmaps
	 */
	public boolean isDoubleBufferedRendering()
	{
		return doubleBuffered;
	}
}
