/*
 * Builds WDPDFDocumentWL instances for InstanceFactory: create(long) wraps an existing identifier,
 * and create() uses the no-argument constructor.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.allocation.InstanceFactory;

final class WDPDFDocumentFactory implements InstanceFactory<WDPDFDocumentWL>
{
	WDPDFDocumentFactory()
	{

	}

	@Override
	public WDPDFDocumentWL create(long identifiant)
	{
		return new WDPDFDocumentWL(identifiant);
	}

	@Override
	public WDPDFDocumentWL create()
	{
		return new WDPDFDocumentWL();
	}

}
