package fr.pcsoft.wdjava.ui.style;

/**
 * Alignment of a text in its cell when its style sets none: horizontal 0 left, 1 centred, 2 right; vertical
 * 0 top, 1 centred, 2 bottom.
 */
public final class Alignment
{
	public static final Integer DEFAULT_HORIZONTAL = 1;
	public static final Integer DEFAULT_VERTICAL = 1;

	private Alignment()
	{
	}
}
