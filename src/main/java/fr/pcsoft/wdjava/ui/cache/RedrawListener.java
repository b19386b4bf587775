package fr.pcsoft.wdjava.ui.cache;

/**
 * Told when a row (a cell) must be drawn again.
 */
public interface RedrawListener
{
	void redrawCell(int index);
}
