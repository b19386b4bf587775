/*
 * Builds WDPDFElementTexteWL instances for InstanceFactory: create(long) wraps a given identifier,
 * and create() uses the no-argument constructor.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.allocation.InstanceFactory;

final class WDPDFElementTexteFactory implements InstanceFactory<WDPDFElementTexteWL>
{
	WDPDFElementTexteFactory()
	{

	}

	@Override
	public WDPDFElementTexteWL create(long identifiant)
	{
		return new WDPDFElementTexteWL(identifiant);
	}

	@Override
	public WDPDFElementTexteWL create()
	{
		return new WDPDFElementTexteWL();
	}

}
