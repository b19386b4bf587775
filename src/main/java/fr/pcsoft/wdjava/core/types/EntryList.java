/*
 * A list of keyed entries that keeps its owner's key index in step with the list contents. Only
 * clear, remove(int) and add(int, T) are overridden to update owner.index, so changes made through
 * other list methods leave the index untouched.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDKeyedObjet;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.util.ArrayList;

class EntryList<T extends WDObjet>
	extends ArrayList<T>
{
	/**
	 * Collection whose index map is updated on each add, remove and clear done through this list.
	 */
	final WDKeyValueCollection owner;

	/**
	 * Constructeur.
	 */
	EntryList(WDKeyValueCollection owner)
	{
		super();
		this.owner=owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.ArrayList#clear()
	 */
	@Override
	public void clear()
	{
		// The list is emptied first and then the index, so no key remains in the index once clear
		// returns.
		super.clear();
		owner.index.clear();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.ArrayList#remove(int)
	 */
	@Override
	public T remove(int index)
	{
		T removed=super.remove(index);
		// The null check skips the index update when the removed slot held null.
		if(removed!=null)
		{
			// The cast assumes every stored element is a WDKeyedObjet; its key removes the
			// matching index entry.
			owner.index.remove(((WDKeyedObjet)removed).getCle());
		}
		return removed;
	}

	private static final String KEY_ERROR=xorDecode(toXorChars(""));

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.ArrayList#add(int, java.lang.Object)
	 */
	@Override
	public void add(int index, T elt)
	{
		WDKeyedObjet keyedObject=(WDKeyedObjet)elt;
		// The key check runs before the element is stored in either the list or the index.
		if(!keyedObject.isCleDefinie())
		{
			WDErreurManager.raiseError(MessageFormatter.formatError(KEY_ERROR,new String[0]));
		}
		super.add(index,elt);
		// A duplicate key replaces the earlier index entry, while the list keeps both elements.
		owner.index.put(keyedObject.getCle(),elt);

	}

	/**
	 * Decodes in place by XORing each character with one of five values chosen by its index modulo
	 * 5, then interns the result.
	 */
	private static String xorDecode(char[] xorData)
	{
		int len=xorData.length;

		char xor=0;
		for(int i=0;i<len;i++)
		{
			switch(i%5)
			{
			case 0:
				xor=106;
				break;
			case 1:
				xor=57;
				break;
			case 2:
				xor=2;
				break;
			case 3:
				xor=6;
				break;
			default:
				xor=27;
			}

			xorData[i]=(char)(xorData[i]^xor);
		}

		return new String(xorData).intern();
	}

	/**
	 * One-character input is first XORed with the same value used for the fifth position.
	 */
	private static char[] toXorChars(String word)
	{
		char[] data=word.toCharArray();
		if(data.length == 1)
		{
			data[0]=(char)(data[0]^0x1b);
		}
		return data;
	}
}
