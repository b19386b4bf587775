package fr.pcsoft.wdjava.core.parcours.impl;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.base.BaseParcours;

/**
 * FOR EACH traversal of a source whose elements are reached by their position.
 */
public abstract class IndexedParcours extends BaseParcours
{
	/** Position (from 0) of the current element. */
	protected int position = -1;
	/** The current element (a copy when the traversal works on copies). */
	protected WDObjet current = null;

	/**
	 * @param variable variable that receives the current element.
	 * @param indice variable that receives the position, or null.
	 * @param cle variable that receives the key, or null.
	 * @param autre key of the traversed elements, or null.
	 * @param descendant true to traverse from the last element.
	 * @param copie true to traverse copies of the elements.
	 */
	protected IndexedParcours(WDObjet variable, WDObjet indice, WDObjet cle, WDObjet autre, boolean descendant,
			boolean copie)
	{
		super(variable, indice, cle, autre, descendant, copie);
	}

	/**
	 * @param indice position (from 0).
	 * @return the element at this position, or null.
	 */
	public abstract WDObjet getElement(int indice);

	/**
	 * @return the number of elements of the source.
	 */
	public abstract int getNbElements();

	private boolean moveTo(int indice)
	{
		position = indice;
		if (indice < 0 || indice >= getNbElements())
		{
			current = null;
			return false;
		}
		current = getElement(indice);
		if (copyEntries && current != null)
		{
			current = current.getClone();
		}
		return true;
	}

	@Override
	protected boolean moveFirst()
	{
		return moveTo(0);
	}

	@Override
	protected boolean moveLast()
	{
		return moveTo(getNbElements() - 1);
	}

	@Override
	protected boolean moveNext()
	{
		return moveTo(position + 1);
	}

	@Override
	protected boolean movePrevious()
	{
		return moveTo(position - 1);
	}

	@Override
	public WDObjet getVariableParcours()
	{
		if (current == null && elementVariable != null)
		{
			return elementVariable;
		}
		return current;
	}

	@Override
	public Object getElementCourant()
	{
		return current;
	}

	/**
	 * @return the position (from 1) of the current element.
	 */
	@Override
	public int getIndex()
	{
		return position + 1;
	}

	@Override
	public void reset()
	{
		super.reset();
		position = -1;
		current = null;
	}

	@Override
	public void release()
	{
		super.release();
		current = null;
	}
}
