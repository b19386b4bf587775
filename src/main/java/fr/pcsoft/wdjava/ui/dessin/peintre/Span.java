package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * A run of pixels of one row, from <code>left</code> to <code>right</code> (included), met by a flood fill.
 */
final class Span
{
	final int left;
	final int right;
	final int row;

	Span(int left, int right, int row)
	{
		this.left = left;
		this.right = right;
		this.row = row;
	}
}
