package fr.pcsoft.wdjava.core.parcours.collection;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.impl.IndexedParcours;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * FOR EACH traversal of a collection (array, list, queue...). The subclasses check the
 * collection ({@link #checkCollection()}) and the type of the traversal variable
 * ({@link #checkVariable()}).
 */
public class CollectionTraversal extends IndexedParcours
{
	/** Traversed collection. */
	protected final IWDCollection collection;

	/**
	 * @param collection traversed collection.
	 * @param variable variable that receives the current element.
	 * @param indice variable that receives the position, or null.
	 * @param cle variable that receives the key, or null.
	 * @param descendant true to traverse from the last element.
	 * @param copie true to traverse copies of the elements.
	 */
	public CollectionTraversal(IWDCollection collection, WDObjet variable, WDObjet indice, WDObjet cle,
			boolean descendant, boolean copie)
	{
		super(variable, indice, cle, null, descendant, copie);
		this.collection = collection;
	}

	@Override
	protected void debutParcours()
	{
		super.debutParcours();
		checkCollection();
	}

	@Override
	protected void checkElementType()
	{
		checkVariable();
	}

	/**
	 * Checks that the collection can be traversed.
	 */
	protected void checkCollection()
	{
	}

	/**
	 * Checks the type of the traversal variable (it holds the first element).
	 */
	protected void checkVariable()
	{
	}

	@Override
	public WDObjet getElement(int indice)
	{
		return collection.getElementByIndice(indice);
	}

	@Override
	public int getNbElements()
	{
		return (int) collection.getNbElementTotal();
	}

	@Override
	public WDObjet getSource()
	{
		return (WDObjet) collection;
	}
}
