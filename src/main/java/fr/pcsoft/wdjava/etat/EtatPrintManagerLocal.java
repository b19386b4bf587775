/*
 * Thread-local holder giving each thread its own lazily created EtatPrintManager.
 */
package fr.pcsoft.wdjava.etat;

final class EtatPrintManagerLocal extends ThreadLocal<EtatPrintManager>
{
	@Override
	protected EtatPrintManager initialValue()
	{
		return new EtatPrintManager();				
	}
}
