package fr.pcsoft.wdjava.ui.champs;

/**
 * A change of the selection of a list control: the range of the items (indexes from 0 in the view) it touches.
 */
public final class SelectionChange
{
	private final int firstIndex;
	private final int lastIndex;

	public SelectionChange(int firstIndex, int lastIndex)
	{
		this.firstIndex = firstIndex;
		this.lastIndex = lastIndex;
	}

	public int getFirstIndex()
	{
		return firstIndex;
	}

	public int getLastIndex()
	{
		return lastIndex;
	}
}
