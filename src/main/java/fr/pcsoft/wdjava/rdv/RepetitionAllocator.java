/*
 * Builds an empty WDRepetition whenever WDRepetition.CREATOR is asked for one.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class RepetitionAllocator implements ObjectCreator<WDRepetition>
{
	@Override
	public WDRepetition create()
	{
		return new WDRepetition();
	}
}
