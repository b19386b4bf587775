/*
 * Holds a text selection's start, end and cursor positions, all starting at 0. The setters store
 * values as given with no range check, so start may exceed end.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.champs.DefaultValueHolder;

public class SelectionRange extends DefaultValueHolder
{
	private int start = 0;
	private int end = 0;
	private int cursor = 0;

	@Override
	public int getStart()
	{
		return start;
	}

	@Override
	public void setCursor( int value )
	{
		cursor = value;
	}

	@Override
	public void setEnd( int value )
	{
		end = value;
	}

	@Override
	public void setStart( int value )
	{
		start = value;
	}

	@Override
	public int getEnd()
	{
		return end;
	}

	@Override
	public int getCursor()
	{
		return cursor;
	}
}
