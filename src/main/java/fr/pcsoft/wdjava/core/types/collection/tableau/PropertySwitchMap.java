package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Switch map of {@link ElementProxy#getProp(EWDPropriete)}: case number of each property
 * (1 Occurrence, 2 Vide, 0 any other).
 */
final class PropertySwitchMap
{
	static final int[] ordinals = new int[EWDPropriete.values().length];

	static
	{
		ordinals[EWDPropriete.PROP_OCCURRENCE.ordinal()] = 1;
		ordinals[EWDPropriete.PROP_VIDE.ordinal()] = 2;
	}

	private PropertySwitchMap()
	{
	}
}
