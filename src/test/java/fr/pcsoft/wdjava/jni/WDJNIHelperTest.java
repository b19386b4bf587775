package fr.pcsoft.wdjava.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Pont JNI sans librairie native : le mode natif est inactif et l'appel d'un module sans remplacement lève une WDJNIException.
 */
public class WDJNIHelperTest {

	@Test
	public void unAppelNatifLeveUneWDJNIException() {
		assertFalse(WDJNIHelper.c());
		try {
			WDJNIHelper.callString(99, 60);
			fail();
		}
		catch(WDJNIException e) {
			assertEquals("99/60", e.getDetails());
		}
	}
}
