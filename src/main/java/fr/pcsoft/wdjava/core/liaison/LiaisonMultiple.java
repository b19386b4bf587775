package fr.pcsoft.wdjava.core.liaison;

import java.util.List;

/**
 * The link of a control to several data items (one per part of the control).
 */
public class LiaisonMultiple
{
	private final List<ElementLiaison> elements;

	public LiaisonMultiple(List<ElementLiaison> elements)
	{
		this.elements = elements;
	}

	/**
	 * @return the item of the given index (from 0), null if none
	 */
	public ElementLiaison getElement(int indice)
	{
		return indice >= 0 && indice < elements.size() ? elements.get(indice) : null;
	}
}
