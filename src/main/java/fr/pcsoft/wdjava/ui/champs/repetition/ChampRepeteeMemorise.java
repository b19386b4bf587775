/*
 * Repeated-zone record that also holds a memorized value and a selection index for
 * ElementMemorise. The memorized value is read as a string from the binding source when the record
 * is built. If there is none, it is computed from the record itself each time it is requested.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.DatabaseValue;
import fr.pcsoft.wdjava.ui.binding.source.BindingSource;
import fr.pcsoft.wdjava.ui.champs.ElementMemorise;

/**
 * Classe définissant un élément de répétée avec une valeur mémorisée associée.
 */
public class ChampRepeteeMemorise extends Record implements ElementMemorise
{
	/**
	 * Valeur mémorisée associée.
	 */
	private String memorizedValue;

	/**
	 * Index de sélection de l'élément.
	 */
	private int selectedIndex;

	/**
	 * Constructeur.
	 */
	public ChampRepeteeMemorise(RepeteeOwner parent, WDObjet[] valeurs, BindingSource bcChamp)
	{
		super(parent, valeurs);
		memorizedValue = null;
		// -1 means no selection index has been set yet.
		selectedIndex = -1;
		DatabaseValue memorizedVal = bcChamp.getMemorizedValue();
		// Without a memorized value from the binding source, the field stays null.
		if (memorizedVal != null)
		{
			memorizedValue = ((WDObjet)memorizedVal).getString();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getValeurMemorisee()
	{
		// A null value, either never given or set to null, falls back to the item's own value
		// wrapped in a new WDChaine on each call.
		if (memorizedValue == null)
		{
			return new WDChaine(RepeteeRenderer.getValeurItem(this));
		}
		return ObjectAllocator.creerObjet(memorizedValue);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValeurMemorisee(String mem)
	{
		memorizedValue = mem;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSelectedIndex(int index)
	{
		selectedIndex = index;
	}
}
