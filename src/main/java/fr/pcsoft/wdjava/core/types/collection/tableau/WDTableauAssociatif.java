package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursSource;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * WL associative array: elements reached by a key, kept in order of addition. A key can
 * hold several elements (its occurrences, numbered from 0 in order of addition).
 * <p>
 * {@code t[key]} gives a {@link PresentElement}: reading it gives the element of the key (an
 * empty element when there is none), writing it creates the element when needed.
 */
public class WDTableauAssociatif extends TableauBase implements IWDParcoursSource
{
	/** WL type of the keys. */
	final int keyType;
	/** WL type of the elements. */
	final int elementType;
	/** Allocator of the elements (structures, classes...), or null. */
	final IWDAllocateur elementClass;
	/** Options of the keys (given to the key hash). */
	private final int keyOptions;
	/** Value read for a key without element. */
	final WDObjet emptyElement;

	private AssociativeEntry first = null;
	private AssociativeEntry last = null;
	private int count = 0;

	/**
	 * @param keyType WL type of the keys.
	 * @param elementType WL type of the elements.
	 * @param elementClass allocator of the elements, or null.
	 * @param keyOptions options of the keys.
	 */
	public WDTableauAssociatif(int keyType, int elementType, IWDAllocateur elementClass, int keyOptions)
	{
		this.keyType = keyType;
		this.elementType = elementType;
		this.elementClass = elementClass;
		this.keyOptions = keyOptions;
		this.emptyElement = ObjectAllocator.allocateElement(elementType, elementClass);
	}

	public int getKeyType()
	{
		return keyType;
	}

	public int getKeyOptions()
	{
		return keyOptions;
	}

	@Override
	public int getTypeElement()
	{
		return elementType;
	}

	@Override
	public boolean isTableauAssociatif()
	{
		return true;
	}

	private static boolean matches(AssociativeEntry entry, WDObjet key)
	{
		return key == null || entry.getKey().opEgal(key);
	}

	/**
	 * @param key key.
	 * @param occurrence number (from 0) of the element among those of the key.
	 * @return the element, or null when there is none.
	 */
	WDObjet findElement(WDObjet key, int occurrence)
	{
		int n = 0;
		for (AssociativeEntry entry = first; entry != null; entry = entry.getNext())
		{
			if (entry.getKey().opEgal(key) && n++ == occurrence)
			{
				return entry.getValue();
			}
		}
		return null;
	}

	/**
	 * @param key key.
	 * @param occurrence unused.
	 * @return the number of elements of the key.
	 */
	int countOccurrences(WDObjet key, int occurrence)
	{
		int n = 0;
		for (AssociativeEntry entry = first; entry != null; entry = entry.getNext())
		{
			if (entry.getKey().opEgal(key))
			{
				n++;
			}
		}
		return n;
	}

	/**
	 * Adds an entry after the last one.
	 */
	void addEntry(AssociativeEntry entry)
	{
		entry.setPrevious(last);
		entry.setNext(null);
		if (last != null)
		{
			last.setNext(entry);
		}
		else
		{
			first = entry;
		}
		last = entry;
		count++;
	}

	/**
	 * @param searchKey key of the wanted entries, or null for all.
	 * @param hash hash of the key (unused: keys are compared by value).
	 */
	AssociativeEntry getFirstEntry(WDObjet searchKey, int hash)
	{
		AssociativeEntry entry = first;
		while (entry != null && !matches(entry, searchKey))
		{
			entry = entry.getNext();
		}
		return entry;
	}

	AssociativeEntry getNextEntry(AssociativeEntry current, WDObjet searchKey, int hash)
	{
		AssociativeEntry entry = current.getNext();
		while (entry != null && !matches(entry, searchKey))
		{
			entry = entry.getNext();
		}
		return entry;
	}

	AssociativeEntry getLastEntry(WDObjet searchKey, int hash)
	{
		AssociativeEntry entry = last;
		while (entry != null && !matches(entry, searchKey))
		{
			entry = entry.getPrevious();
		}
		return entry;
	}

	AssociativeEntry getPreviousEntry(AssociativeEntry current, WDObjet searchKey, int hash)
	{
		AssociativeEntry entry = current.getPrevious();
		while (entry != null && !matches(entry, searchKey))
		{
			entry = entry.getPrevious();
		}
		return entry;
	}

	@Override
	public WDObjet get(String key)
	{
		return new PresentElement(this, key, 0);
	}

	@Override
	public WDObjet get(int key)
	{
		return new PresentElement(this, key, 0);
	}

	@Override
	public WDObjet get(long key)
	{
		return new PresentElement(this, key, 0);
	}

	@Override
	public WDObjet get(WDObjet key)
	{
		return new PresentElement(this, key, 0);
	}

	@Override
	public WDEntier4 getOccurrence()
	{
		return new WDEntier4(count);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_OCCURRENCE:
				return getOccurrence();
			case PROP_VIDE:
				return getVide();
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void copier(TableauBase tableau)
	{
		WDTableauAssociatif source = (WDTableauAssociatif) tableau;
		if (source == this)
		{
			return;
		}
		first = null;
		last = null;
		count = 0;
		for (AssociativeEntry entry = source.first; entry != null; entry = entry.getNext())
		{
			addEntry(new AssociativeEntry(entry.getKey().getClone(), entry.getValue().getClone(), entry.getHash()));
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDTableauAssociatif source = valeur.checkType(WDTableauAssociatif.class);
		if (source != null)
		{
			copier(source);
		}
		else
		{
			WDErreurManager.declencherErreur("Impossible d'affecter une valeur de type " + valeur.getNomType()
					+ " à un tableau associatif.");
		}
	}

	@Override
	public WDObjet getClone()
	{
		WDTableauAssociatif clone = new WDTableauAssociatif(keyType, elementType, elementClass, keyOptions);
		clone.copier(this);
		return clone;
	}

	@Override
	public IWDParcours createParcours(WDObjet variable, WDObjet indice, WDObjet cle, WDObjet autre, boolean descendant,
			boolean copie)
	{
		return new AssociativeCursor(this, variable, indice, cle, autre, descendant, copie);
	}
}
