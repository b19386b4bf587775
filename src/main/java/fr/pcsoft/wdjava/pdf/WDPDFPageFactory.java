/*
 * Builds WDPDFPageWL instances for InstanceFactory: create(long) wraps an existing identifier, and
 * create() uses the no-argument constructor.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.allocation.InstanceFactory;

final class WDPDFPageFactory implements InstanceFactory<WDPDFPageWL>
{
	WDPDFPageFactory()
	{

	}

	@Override
	public WDPDFPageWL create(long identifiant)
	{
		return new WDPDFPageWL(identifiant);
	}

	@Override
	public WDPDFPageWL create()
	{
		return new WDPDFPageWL();
	}

}
