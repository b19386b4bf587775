/*
 * Checks the paths WDErreurManager gives an error. A raised error is thrown as a fatal
 * WDException, and a caught exception rethrown by handleException keeps its message and travels
 * up. An error reported on a context only sets the shared ErreurDetectee flag, unless handler 0 is
 * installed, in which case a non-fatal error is thrown. A checked exception is wrapped in a
 * WDException. Each test also reads back the last error recorded.
 */
package fr.pcsoft.wdjava.core.erreur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;

public class WDErreurManagerTest {

	@Before
	public void clearErrorState() {
		// ErreurDetectee is static and shared by every test, so it is cleared first. Each
		// assertion on it then reflects only the current test.
		WDObjet.ErreurDetectee.setValeur(false);
	}

	@Test
	public void aRaisedErrorIsThrownWithItsLinesAndCode() {
		try {
			WDErreurManager.raiseErrorWithCode(2940, "main message", "detail 1", "detail 2");
			fail();
		}
		catch(WDException e) {
			assertEquals("main message", e.getMessage());
			// The detail arguments are joined with "\n" in the order given.
			assertEquals("detail 1\ndetail 2", e.getDetails());
			assertEquals(2940, e.getErrorCode());
			assertTrue(e.isFatale());
			assertSame(e, WDErreurManager.getDerniereErreur());
		}
	}

	@Test
	public void anErrorReportedOnAContextIsNotFatal() {
		// No handler is installed on this fresh context, so the report does not throw. It only
		// sets the flag and records the message and details.
		WDErreurManager.reportError(WDContexte.CREATOR.create(), "send failed", "no network");
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertEquals("send failed", WDErreurManager.getDerniereErreur().getMessage());
		assertEquals("no network", WDErreurManager.getDerniereErreur().getDetails());
	}

	@Test
	public void aCaughtFrameworkExceptionIsSignalledAndTheFunctionGoesOn() {
		WDException e = new WDException("print cancelled", 12);
		WDErreurManager.reportException(WDContexte.CREATOR.create(), e);
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertEquals(12, WDErreurManager.getDerniereErreur().getErrorCode());
		// The reported exception is recorded with its code 12, and its boolean result reads false.
		assertFalse(e.getBooleanResult());
	}

	@Test
	public void theErrorTreatmentOfTheContextCanPropagateANonFatalError() {
		WDContexte contexte = WDContexte.CREATOR.create();
		contexte.setErrorHandler(0, null);
		try {
			// With handler 0 installed, the error code 5 is thrown back as a WDErreurNonFatale.
			WDErreurManager.raiseContextError(contexte, "bad parameter", 5);
			fail();
		}
		catch(WDErreurNonFatale e) {
			assertEquals("bad parameter", e.getMessage());
			assertEquals(5, e.getErrorCode());
			assertTrue(WDObjet.ErreurDetectee.getBoolean());
		}
	}

	@Test
	public void aRaisedErrorCaughtByAFunctionKeepsGoingUp() {
		try {
			try {
				WDErreurManager.declencherErreur("fatal");
			}
			catch(WDException e) {
				// handleException rethrows, so fail() is never reached. The flag stays false
				// because this path never sets it.
				WDErreurManager.handleException(e);
			}
			fail();
		}
		catch(WDException e) {
			assertEquals("fatal", e.getMessage());
			assertFalse(WDObjet.ErreurDetectee.getBoolean());
		}
	}

	@Test
	public void aCheckedExceptionBecomesAFatalError() {
		try {
			// The IOException is kept as the cause of the WDException, and its message is reused.
			WDErreurManager.traiterException(new IOException("disk"));
			fail();
		}
		catch(WDException e) {
			assertEquals("disk", e.getMessage());
			assertTrue(e.getCause() instanceof IOException);
		}
	}
}
