/*
 * Keeps elements that carry their own key in an ordered list, plus a key-to-element map for
 * lookups by key. initList must run before use, since it creates both the list and the map.
 * razVariable and release drop both, leaving findByKey and rekey with no map until initList runs
 * again. Cloning rebuilds the map from the clone's list, and JSON output writes one field per
 * element that is defined and serializable, named by its key.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDKeyedObjet;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serial.WDPersistable;
import fr.pcsoft.wdjava.core.serial.WDSerializationException;
import fr.pcsoft.wdjava.core.serial.json.JsonReader;
import fr.pcsoft.wdjava.core.serial.json.JsonWriter;
import fr.pcsoft.wdjava.core.serial.xml.WDXmlInput;
import fr.pcsoft.wdjava.core.serial.xml.WDXmlOutput;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class WDKeyValueCollection<K, V extends WDObjet,T extends WDObjet & WDKeyedObjet<K, V>> extends AbstractWDCollection<T> implements WDPersistable
{
	private List<T> items;
	
	/**
	 * Key-to-element map, kept alongside items and package-visible.
	 */
	Map<K,T> index;

	public abstract T createElement(K cle);

	@Override
	public int getTypeVar()
	{
		return 143;
	}

	public final T findByKey(K cle)
	{
		return index.get(cle);
	}

	@Override
	public boolean isVariableInterne()
	{
		return true;
	}

	@Override
	public void serialize(WDXmlOutput xmlOut) throws IOException
	{
	}

	@Override
	public void deserialize(WDXmlInput xmlIn) throws WDSerializationException
	{
	}

	@Override
	public void serialize(JsonWriter writer) throws WDSerializationException
	{
		writer.startObject();
		for(T elem : items)
		{
			try
			{
				// Undefined or non-serializable elements are left out of the object; the field
				// name is the key's toString.
				if(elem.isValeurDefinie() && elem.isSerializable())
				{
					writer.writeField(elem.getCle().toString(), elem.getValeurInterne());
				}
			}
			catch(WDSerializationException e)
			{
				throw e;
			}
		}
		writer.endObject();
	}

	@Override
	public void deserialize(JsonReader reader) throws WDSerializationException
	{
	}

	@Override
	public void razVariable()
	{
		// Both structures are cleared and then set to null, so a later use needs initList first.
		if(index!=null)
		{
			index.clear();
			index = null;
		}
		if(items!=null)
		{
			items.clear();
			items = null;
		}
	}

	@Override
	public WDObjet getClone()
	{
		WDKeyValueCollection<K, V,T> clone =  (WDKeyValueCollection<K, V,T>)super.getClone();
		// The index is refilled from the clone's item list, so lookups by key return the clone's
		// elements.
		clone.index.clear();
		for(WDObjet item : clone.items)
		{
			clone.index.put(((WDKeyedObjet<K, V>)item).getCle(), (T)item);
		}
		return clone;
	}

	@Override
	public void release()
	{
		razVariable();
	}

	@Override
	public List<T> getItems()
	{
		return items;
	}

	@Override
	public void initList()
	{
		items = new EntryList<T>(this);
		index = createIndex();
	}

	/**
	 * Subclasses may return another map type, for example an ordered one.
	 */
	protected Map<K, T> createIndex()
	{
		return new HashMap<K, T>();
	}

	protected void rekey(K ancienCle, K nouvelleCle)
	{
		// A new key that is already present throws before the map changes, so two elements never
		// share a key.
		if(index.containsKey(nouvelleCle)) throw new IllegalArgumentException();
		T element = index.remove(ancienCle);
		index.put(nouvelleCle, element);
	}

}
