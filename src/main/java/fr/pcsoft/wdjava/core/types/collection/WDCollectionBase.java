package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base of the WL stack, queue and list: the elements in order of arrival, shared between
 * threads under a lock. Positions are WL positions, from 1.
 */
public abstract class WDCollectionBase extends WDAbstractCollection
{
	/** Kind of collection. */
	final CollectionMode type;
	/** WL type of the elements. */
	protected int typeWL;
	/** Allocator of the elements (structures, classes...), or null. */
	protected IWDAllocateur allocateur;
	/** The elements, in order of arrival. */
	final List<WDObjet> elements = new ArrayList<WDObjet>();
	/** Guards the elements. */
	final ReentrantLock lock = new ReentrantLock();

	protected WDCollectionBase(CollectionMode type, int typeWL, IWDAllocateur allocateur)
	{
		this.type = type;
		this.typeWL = typeWL;
		this.allocateur = allocateur;
	}

	/**
	 * @return a new empty collection of the same kind and element type.
	 */
	public abstract WDCollectionBase copy();

	/**
	 * Creates a new element of the collection's type holding a copy of a value.
	 */
	private WDObjet creerElement(WDObjet valeur)
	{
		WDObjet element = ObjectAllocator.createObject(typeWL, allocateur);
		element.setValeur(valeur);
		return element;
	}

	@Override
	public int getTypeElement()
	{
		return typeWL;
	}

	@Override
	public Class getElementClass()
	{
		if (allocateur != null)
		{
			return allocateur.getClasseWD();
		}
		return ObjectAllocator.allocate(typeWL).getClass();
	}

	@Override
	public long getNbElementTotal()
	{
		lock.lock();
		try
		{
			return elements.size();
		}
		finally
		{
			lock.unlock();
		}
	}

	@Override
	public boolean isEmpty()
	{
		return getNbElementTotal() == 0;
	}

	@Override
	public WDObjet getElementByIndice(long indice)
	{
		lock.lock();
		try
		{
			return indice >= 0 && indice < elements.size() ? elements.get((int) indice) : null;
		}
		finally
		{
			lock.unlock();
		}
	}

	@Override
	public WDObjet findElement(String name, boolean forAdd)
	{
		return get(ValueConverter.parseInt(name));
	}

	@Override
	public int insertElements(int position, WDObjet[] valeurs)
	{
		lock.lock();
		try
		{
			int pos = Math.max(0, Math.min(position - 1, elements.size()));
			for (WDObjet valeur : valeurs)
			{
				elements.add(pos++, creerElement(valeur));
			}
			return position;
		}
		finally
		{
			lock.unlock();
		}
	}

	@Override
	public void putAt(WDObjet element, WDObjet position, int options)
	{
		lock.lock();
		try
		{
			int pos = Math.max(0, Math.min(position.getInt() - 1, elements.size()));
			// Bit 1 of the options inserts the element itself instead of a copy
			elements.add(pos, (options & 1) != 0 ? element : creerElement(element));
		}
		finally
		{
			lock.unlock();
		}
	}

	/**
	 * Adds an element after the last one (the add method of the collections).
	 *
	 * @param element added element.
	 * @param options bit 1: the element itself is added instead of a copy.
	 * @return the position of the added element.
	 */
	@Override
	public int searchFrom(WDObjet element, int options)
	{
		lock.lock();
		try
		{
			elements.add((options & 1) != 0 ? element : creerElement(element));
			return elements.size();
		}
		finally
		{
			lock.unlock();
		}
	}

	/**
	 * Deletes the element at the position held by the given value.
	 */
	@Override
	public int indexOf(WDObjet position)
	{
		lock.lock();
		try
		{
			int pos = position.getInt();
			if (pos < 1 || pos > elements.size())
			{
				WDErreurManager.raiseError("Indice " + pos + " hors des bornes 1.." + elements.size());
				return 0;
			}
			elements.remove(pos - 1);
			return 1;
		}
		finally
		{
			lock.unlock();
		}
	}

	/**
	 * Moves an element to another position.
	 */
	@Override
	public void removeRange(int from, int to)
	{
		lock.lock();
		try
		{
			verifierPosition(from);
			verifierPosition(to);
			elements.add(to - 1, elements.remove(from - 1));
		}
		finally
		{
			lock.unlock();
		}
	}

	/**
	 * Swaps two elements.
	 */
	@Override
	public void moveElement(int position1, int position2)
	{
		lock.lock();
		try
		{
			verifierPosition(position1);
			verifierPosition(position2);
			Collections.swap(elements, position1 - 1, position2 - 1);
		}
		finally
		{
			lock.unlock();
		}
	}

	private void verifierPosition(int position)
	{
		if (position < 1 || position > elements.size())
		{
			WDErreurManager.raiseError("Indice " + position + " hors des bornes 1.." + elements.size());
		}
	}

	/**
	 * Reverses the order of the elements.
	 */
	@Override
	public void clear()
	{
		lock.lock();
		try
		{
			Collections.reverse(elements);
		}
		finally
		{
			lock.unlock();
		}
	}

	/**
	 * Shuffles the elements.
	 */
	@Override
	public void initialize()
	{
		lock.lock();
		try
		{
			Collections.shuffle(elements);
		}
		finally
		{
			lock.unlock();
		}
	}

	/**
	 * Deletes all the elements.
	 */
	@Override
	public void compact()
	{
		lock.lock();
		try
		{
			elements.clear();
		}
		finally
		{
			lock.unlock();
		}
	}

	@Override
	public int insertRange(WDMarker marker, int start, int count, WDObjet[] valeurs)
	{
		WDErreurManager.raiseError("Opération non disponible sur une variable de type " + getNomType() + ".");
		return 0;
	}

	@Override
	public void insertElementAt(int position, WDMarker marker)
	{
		WDErreurManager.raiseError("Opération non disponible sur une variable de type " + getNomType() + ".");
	}

	@Override
	public IWDParcours createParcours(WDObjet variable, WDObjet indice, WDObjet cle, WDObjet autre, boolean descendant,
			boolean copie)
	{
		return new ListCollectionParcours(this, variable, indice, cle, autre, descendant, copie);
	}

	@Override
	public WDObjet getClone()
	{
		WDCollectionBase clone = copy();
		lock.lock();
		try
		{
			for (WDObjet element : elements)
			{
				clone.elements.add(element.getClone());
			}
		}
		finally
		{
			lock.unlock();
		}
		return clone;
	}

	@Override
	public void razVariable()
	{
		compact();
	}
}
