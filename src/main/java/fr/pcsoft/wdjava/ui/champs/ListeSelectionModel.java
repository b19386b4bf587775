package fr.pcsoft.wdjava.ui.champs;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The selected items of a list control (indexes from 0, in the view) and its selection mode.
 */
public class ListeSelectionModel implements ChampSelectionModel
{
	/** Mode: one item at a time. */
	public static final int SELECTION_UNIQUE = 3;
	/** Mode: several items; a click adds or removes an item. */
	public static final int SELECTION_MULTIPLE = 4;
	/** Mode: no item is selected; only the pressed item is shown. */
	public static final int SANS_SELECTION = 99;

	private final TreeSet<Integer> selection = new TreeSet<Integer>();
	private int mode = SELECTION_UNIQUE;
	private int courant = -1;

	public int getModeSelection()
	{
		return mode;
	}

	public void setModeSelection(int mode)
	{
		this.mode = mode;
		if(mode == SANS_SELECTION || (mode != SELECTION_MULTIPLE && selection.size() > 1))
			clear();
	}

	public boolean estSelectionne(int indice)
	{
		return isSelected(indice);
	}

	@Override
	public void setRange(int from, int to)
	{
		selection.clear();
		addRange(from, to);
	}

	@Override
	public boolean hasSelection()
	{
		return !selection.isEmpty();
	}

	@Override
	public boolean isSelected(int indice)
	{
		return selection.contains(indice);
	}

	@Override
	public void addRange(int from, int to)
	{
		for(int i = Math.min(from, to); i <= Math.max(from, to); i++)
			selection.add(i);
		courant = to;
	}

	@Override
	public int[] getSelection()
	{
		final int[] indices = new int[selection.size()];
		int n = 0;
		for(int i : selection)
			indices[n++] = i;
		return indices;
	}

	@Override
	public int getCount()
	{
		return selection.size();
	}

	@Override
	public void removeRange(int from, int to)
	{
		selection.subSet(Math.min(from, to), true, Math.max(from, to), true).clear();
		if(!selection.contains(courant))
			courant = selection.isEmpty() ? -1 : selection.first();
	}

	@Override
	public int getFirst()
	{
		return selection.isEmpty() ? -1 : selection.first();
	}

	/**
	 * The item at <code>from</code> moved to <code>to</code>: the selected indexes between follow.
	 */
	@Override
	public void moveRange(int from, int to)
	{
		final boolean selectionne = selection.remove(from);
		final List<Integer> suivants = new ArrayList<Integer>();
		for(int i : selection)
			suivants.add(i > from && i <= to ? i - 1 : i < from && i >= to ? i + 1 : i);
		selection.clear();
		selection.addAll(suivants);
		if(selectionne)
			selection.add(to);
	}

	@Override
	public int getLast()
	{
		return selection.isEmpty() ? -1 : selection.last();
	}

	@Override
	public void swap(int from, int to)
	{
		final boolean a = selection.remove(from);
		final boolean b = selection.remove(to);
		if(a)
			selection.add(to);
		if(b)
			selection.add(from);
	}

	@Override
	public int getCurrent()
	{
		return courant;
	}

	@Override
	public boolean isMultiple()
	{
		return mode == SELECTION_MULTIPLE;
	}

	@Override
	public void clear()
	{
		selection.clear();
		courant = -1;
	}
}
