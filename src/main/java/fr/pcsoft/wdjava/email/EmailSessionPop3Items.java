/*
 * Lets a loop over a POP3 session see its emails as WDEmail elements, with the element count taken
 * from the session's native message count.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.poo.WDCollectionNonSupportee;

/**
 * Les emails d'une session POP3, tels que les parcourt une boucle sur la session.
 */
final class EmailSessionPop3Items extends WDCollectionNonSupportee
{
	private final WDEmailSessionPOP3 session;

	EmailSessionPop3Items(WDEmailSessionPOP3 session)
	{
		super(session);
		this.session = session;
	}

	@Override
	public Class getElementClass()
	{
		return WDEmail.class;
	}

	@Override
	public int getTypeElement()
	{
		return 111;
	}

	@Override
	protected int getNbElement()
	{
		// On a native failure the error goes to the error manager and the count becomes 0, so the
		// loop runs no iteration instead of throwing.
		try {
			return EmailManager.getMessageCount(session);
		}
		catch (WDCoreException e) {
			WDErreurManager.handleError(e);
			return 0;
		}
	}
}
