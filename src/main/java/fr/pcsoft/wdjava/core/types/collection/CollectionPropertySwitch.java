package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Switch map of {@link WDAbstractCollection#getProp(EWDPropriete)}: case number of each property
 * (2 Occurrence, 3 Vide, 0: the property is not handled by the collection).
 */
final class CollectionPropertySwitch
{
	static final int[] caseOf = new int[EWDPropriete.values().length];

	static
	{
		caseOf[EWDPropriete.PROP_OCCURRENCE.ordinal()] = 2;
		caseOf[EWDPropriete.PROP_VIDE.ordinal()] = 3;
	}

	private CollectionPropertySwitch()
	{
	}
}
