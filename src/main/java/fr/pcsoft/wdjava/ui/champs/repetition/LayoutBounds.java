/*
 * Mutable holder for a cell's edges and size, refilled through setBounds by the cell layout code.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

public final class LayoutBounds
{
	int top;
	int left;
	int width;
	int height;
	int right;
	int bottom;

	public LayoutBounds()
	{
		
	}
	
	/**
	 * Arguments come in the order top, left, bottom, right, height, width. Width and height are
	 * stored as given, not derived from the edges.
	 */
	public void setBounds(int _top, int _left, int _bottom, int _right, int _height, int _width)
	{
		this.top=_top;
		this.left=_left;
		this.bottom=_bottom;
		this.right=_right;
		this.height=_height;
		this.width=_width;
	}
}
