/*
 * Exercises WDContexte. Functions opened on a context close in last-in, first-out order. A raised
 * error passes through a function that a finally block closes. An error handler installed in one
 * treatment catches errors reported in nested treatments. The current treatment is the last one
 * pushed.
 */
package fr.pcsoft.wdjava.core.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale;
import fr.pcsoft.wdjava.core.erreur.WDException;

import org.junit.Test;

/**
 * Contexte d'appel : imbrication des fonctions et des traitements, et chemin d'une erreur à travers un
 * contexte.
 */
public class WDContexteTest {

	/**
	 * Each test builds its own context, so no function or treatment stack is shared between tests.
	 */
	private static WDContexte nouveauContexte() {
		return WDContexte.CREATOR.create();
	}

	@Test
	public void lesFonctionsSeFermentDansLOrdreInverseDeLeurOuverture() {
		final WDContexte contexte = nouveauContexte();
		contexte.openApplication("HTTPRequete", true, false);
		contexte.openApplication("fChargeImage", true, false);
		assertEquals("fChargeImage", contexte.getContextName());
		// close removes only the last function opened. release then clears the rest, leaving an
		// empty name.
		contexte.close();
		assertEquals("HTTPRequete", contexte.getContextName());
		contexte.release();
		assertEquals("", contexte.getContextName());
	}

	@Test
	public void uneErreurDeclencheeTraverseLaFonctionEtLaReferme() {
		final WDContexte contexte = nouveauContexte();
		contexte.openApplication("Appelant", true, false);
		try {
			contexte.openApplication("Appelee", true, false);
			try {
				WDErreurManager.raiseError("erreur");
				fail();
			}
			finally {
				// The finally block closes "Appelee" before the exception reaches the catch, which
				// therefore still sees "Appelant" open.
				contexte.leaveFunction();
			}
		}
		catch(WDException e) {
			// l'erreur remonte jusqu'au code appelant, dont la fonction est toujours ouverte
			assertEquals("Appelant", contexte.getContextName());
		}
		finally {
			// Clears the exception state left by the raise so later tests do not see it, then
			// closes "Appelant".
			WDException.reset();
			contexte.close();
		}
		assertEquals("", contexte.getContextName());
	}

	@Test
	public void uneErreurSignaleeSurLeContexteVaAuTraitementDErreurInstalle() {
		final WDContexte contexte = nouveauContexte();
		contexte.beginCall(1, null);
		// Handler 0 is installed in treatment 1. The error is then reported inside nested
		// treatment 2 and still reaches it as a WDErreurNonFatale.
		contexte.setErrorHandler(0, null);
		contexte.beginCall(2, null);
		try {
			WDErreurManager.reportError(contexte, "message", "détails");
			fail();
		}
		catch(WDErreurNonFatale e) {
			// le traitement 0 propage l'erreur non fatale jusqu'au traitement qui l'a installé
			assertEquals("message", e.getMessage());
		}
		// Once both treatments have ended the handler no longer applies, so the next report must
		// return without throwing.
		contexte.endCall();
		contexte.endCall();
		// hors du traitement qui l'a installé, l'erreur n'est que signalée
		WDErreurManager.reportError(contexte, "message", "détails");
	}

	@Test
	public void leTraitementEnCoursEstLeDernierOuvert() {
		final WDContexte contexte = nouveauContexte();
		contexte.beginCall(1130, null);
		contexte.pushInfo(1132, null);
		// 1132 was pushed last, so it is current. After popInfo, the event treatment is 1130
		// again, and endCall leaves no current treatment.
		assertEquals(1132, contexte.getCurrentContext().getNumber());
		contexte.popInfo();
		assertEquals(1130, contexte.getContexteEvenement().getNumber());
		contexte.endCall();
		assertNull(contexte.getCurrentContext());
	}
}
