package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

import java.util.ArrayList;
import java.util.List;

/**
 * WL array whose size can change (TableauAjoute, TableauSupprime...).
 */
public class WDTableauSimple extends TableauRow
{
	/** The elements belong to this array only. */
	private boolean instanceLocale = false;

	/**
	 * Array not allocated yet.
	 */
	public WDTableauSimple()
	{
	}

	/**
	 * @param profondeur number of dimensions.
	 * @param d initial size of each dimension.
	 * @param i index of the first dimension (0).
	 * @param alloc allocator of the elements (structures, classes...).
	 */
	public WDTableauSimple(int profondeur, int[] d, int i, IWDAllocateur alloc)
	{
		allouer(profondeur, d, i, alloc.getTypeWL(), alloc);
	}

	/**
	 * @param profondeur number of dimensions.
	 * @param d initial size of each dimension.
	 * @param i index of the first dimension (0).
	 * @param alloc allocator of the elements.
	 * @param instanceLocale true when the elements belong to this array only.
	 */
	public WDTableauSimple(int profondeur, int[] d, int i, IWDAllocateur alloc, boolean instanceLocale)
	{
		this(profondeur, d, i, alloc);
		this.instanceLocale = instanceLocale;
	}

	/**
	 * @param profondeur number of dimensions.
	 * @param d initial size of each dimension.
	 * @param i index of the first dimension (0).
	 * @param _typeWL WL type of the elements.
	 */
	public WDTableauSimple(int profondeur, int[] d, int i, int _typeWL)
	{
		allouer(profondeur, d, i, _typeWL, null);
	}

	WDTableauSimple(int profondeur, int[] d, int i, int _typeWL, IWDAllocateur alloc)
	{
		allouer(profondeur, d, i, _typeWL, alloc);
	}

	/**
	 * One-dimension array holding the given objects themselves.
	 *
	 * @param liste the elements.
	 * @param alloc allocator of the elements.
	 */
	public WDTableauSimple(List<? extends WDObjet> liste, IWDAllocateur alloc)
	{
		allouer(1, new int[] { 0 }, 0, alloc.getTypeWL(), alloc);
		elements = new ArrayList<WDObjet>(liste);
		dimensionSize = elements.size();
	}

	@Override
	public boolean isInstanceLocale()
	{
		return instanceLocale;
	}
}
