package fr.pcsoft.wdjava.core.parcours.base;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDObjetProxyGen;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * Base of the FOR EACH traversals that move a cursor over their source: the subclasses
 * position the cursor ({@link #moveFirst()}, {@link #moveNext()}...), this class runs the
 * loop and fills the traversal variables.
 */
public abstract class BaseParcours implements IWDParcours
{
	/** Variable that receives the current element. */
	protected WDObjet elementVariable;
	/** Variable that receives the position (or the count) of the current element, or null. */
	protected WDObjet counterVariable;
	/** Variable that receives the key of the current element, or null. */
	protected WDObjet keyVariable;
	/** Only the elements of this key are traversed, or null. */
	protected WDObjet searchKey;
	/** Traversal from the last element. */
	protected boolean descending;
	/** The traversal works on copies of the elements. */
	protected boolean copyEntries;
	/** Number of elements reached. */
	protected int counter = 0;

	private boolean started = false;

	/**
	 * @param elementVariable variable that receives the current element.
	 * @param counterVariable variable that receives the position, or null.
	 * @param keyVariable variable that receives the key, or null.
	 * @param searchKey key of the traversed elements, or null for all.
	 * @param descending true to traverse from the last element.
	 * @param copyEntries true to traverse copies of the elements.
	 */
	protected BaseParcours(WDObjet elementVariable, WDObjet counterVariable, WDObjet keyVariable, WDObjet searchKey,
			boolean descending, boolean copyEntries)
	{
		this.elementVariable = elementVariable;
		this.counterVariable = counterVariable;
		this.keyVariable = keyVariable;
		this.searchKey = searchKey;
		this.descending = descending;
		this.copyEntries = copyEntries;
	}

	/**
	 * Places the cursor on the first element.
	 *
	 * @return false when there is none.
	 */
	protected abstract boolean moveFirst();

	/**
	 * Places the cursor on the last element.
	 *
	 * @return false when there is none.
	 */
	protected abstract boolean moveLast();

	/**
	 * Moves the cursor to the next element.
	 *
	 * @return false at the end.
	 */
	protected abstract boolean moveNext();

	/**
	 * Moves the cursor to the previous element.
	 *
	 * @return false at the start.
	 */
	protected abstract boolean movePrevious();

	@Override
	public boolean testParcours()
	{
		boolean found;
		if (!started)
		{
			started = true;
			debutParcours();
			found = descending ? moveLast() : moveFirst();
		}
		else
		{
			found = descending ? movePrevious() : moveNext();
		}
		if (!found)
		{
			return false;
		}
		counter++;
		bindElementVariable();
		if (counter == 1 && elementVariable != null)
		{
			checkElementType();
		}
		synchronizeOutputs();
		return true;
	}

	/**
	 * Called before the first element is reached.
	 */
	protected void debutParcours()
	{
		attachToContext();
	}

	/**
	 * Registers the traversal where it must be known while it runs.
	 */
	protected void attachToContext()
	{
	}

	/**
	 * Checks that the traversal variable suits the elements, once it holds the first one.
	 */
	protected void checkElementType()
	{
	}

	/**
	 * Makes the traversal variable hold the current element: a variable declared by the
	 * traversal refers to the element, any other variable receives its value.
	 */
	protected void bindElementVariable()
	{
		if (elementVariable == null)
		{
			return;
		}
		WDObjet element = getVariableParcours();
		if (elementVariable instanceof WDObjetProxyGen)
		{
			((WDObjetProxyGen) elementVariable).setRefProxy(element);
		}
		else if (element != null && element != elementVariable)
		{
			elementVariable.setValeur(element);
		}
	}

	/**
	 * Fills the position variable.
	 */
	protected void synchronizeOutputs()
	{
		if (counterVariable != null)
		{
			counterVariable.setValeur(getIndex());
		}
	}

	@Override
	public int getIndex()
	{
		return counter;
	}

	@Override
	public void finParcours()
	{
	}

	@Override
	public void reset()
	{
		started = false;
		counter = 0;
	}

	@Override
	public void release()
	{
		elementVariable = null;
		counterVariable = null;
		keyVariable = null;
		searchKey = null;
	}
}
