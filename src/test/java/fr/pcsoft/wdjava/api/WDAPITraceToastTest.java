/*
 * Checks, under Robolectric with a plain Application, that trace calls made between traceDebut and
 * traceFin reach the system log under the name given to traceDebut, and that toastAffiche posts a
 * system toast; setUp starts the runtime through ApiTestSupport before each test.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Traces go to the system log under the session's name; toastAffiche shows a system toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPITraceToastTest {

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
	}

	@Test
	public void tracesAreLoggedUnderTheSessionName() {
		// The shadow log is cleared first so that only the lines of this test are counted under
		// the tag.
		ShadowLog.clear();
		WDAPITrace.traceDebut(8, "Essai");
		WDAPITrace.trace(42);
		// A boolean true is written as "1", and the two lines come out in call order.
		WDAPITrace.trace(true);
		WDAPITrace.traceFin();
		List<ShadowLog.LogItem> lignes = ShadowLog.getLogsForTag("Essai");
		assertEquals(2, lignes.size());
		assertEquals("42", lignes.get(0).msg);
		assertEquals("1", lignes.get(1).msg);
	}

	@Test
	public void aRealIsTracedWithoutUselessZeros() {
		ShadowLog.clear();
		WDAPITrace.traceDebut(8, "Reels");
		// The real 3.0 is expected as "3", with no trailing ".0".
		WDAPITrace.trace(3.0);
		WDAPITrace.traceFin();
		List<ShadowLog.LogItem> lignes = ShadowLog.getLogsForTag("Reels");
		assertEquals("3", lignes.get(0).msg);
	}

	@Test
	public void toastIsShownWithItsDuration() {
		// A duration argument of 1 is expected to give Toast.LENGTH_LONG.
		WDAPIToast.toastAffiche("Bonjour", 1);
		assertEquals("Bonjour", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
