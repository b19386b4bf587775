/*
 * Holds a mutable row and column bound to one fixed SortContext.
 */
package fr.pcsoft.wdjava.core.utils;

class PositionPair
{
	public int row;

	public int column;

	final SortContext sortContext;

	PositionPair(SortContext ctx)
	{
		sortContext = ctx;
	}
}
