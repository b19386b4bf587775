/*
 * Tests of named matrices through the static WDAPIMatrice functions: a matrix is created and then
 * addressed only by its string name, so each call finds the state the earlier ones left under that
 * name. The first test builds a 2×2 matrix, checks its determinant, inverts it and multiplies it
 * back to the identity. The second checks that a singular matrix makes matInverse fail, sets
 * ErreurDetectee and records the error under the destination name.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.math.MatrixManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Named matrices: write, inverse, multiply, determinant; a singular matrix is a non-fatal error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIMatriceTest {

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
	}

	@Test
	public void inverseTimesMatrixIsIdentity() {
		// matEcrit takes the value, then the row and the column, both counted from 1; A is [[4,
		// 7], [2, 6]].
		WDAPIMatrice.matCree("A");
		WDAPIMatrice.matEcrit("A", 4, 1, 1);
		WDAPIMatrice.matEcrit("A", 7, 1, 2);
		WDAPIMatrice.matEcrit("A", 2, 2, 1);
		WDAPIMatrice.matEcrit("A", 6, 2, 2);
		assertEquals(2, WDAPIMatrice.matNbLigne("A").getInt());
		// The determinant is 4×6 − 7×2 = 10.
		assertEquals(10.0, WDAPIMatrice.matDeterminant("A").getDouble(), 1e-9);

		// The inverse is (1/10)·[[6, −7], [−2, 4]], so B(1,1) is 0.6 and B(1,2) is −0.7.
		assertTrue(WDAPIMatrice.matInverse("A", "B").getBoolean());
		assertEquals(0.6, WDAPIMatrice.matLit("B", 1, 1).getDouble(), 1e-9);
		assertEquals(-0.7, WDAPIMatrice.matLit("B", 1, 2).getDouble(), 1e-9);
		assertTrue(WDAPIMatrice.matMultiplie("A", "B", "I").getBoolean());
		// matLitLigne joins the values of row 1 of A with the given separator.
		assertEquals("4;7", WDAPIMatrice.matLitLigne("A", 1, ";").getString());
		assertEquals(1.0, WDAPIMatrice.matLit("I", 1, 1).getDouble(), 1e-9);
		assertEquals(1.0, WDAPIMatrice.matLit("I", 2, 2).getDouble(), 1e-9);
		assertEquals(0.0, WDAPIMatrice.matLit("I", 2, 1).getDouble(), 1e-9);
		assertEquals(0, WDAPIMatrice.matErreur("I").getInt());
	}

	@Test
	public void singularMatrixIsAnError() {
		WDAPIMatrice.matCree("S");
		// Filled from these arguments, S is expected to be singular, so it cannot be inverted.
		WDAPIMatrice.matRemplit("S", 1, 2, 2);
		// The flag is cleared first, so the assertion below proves that matInverse set it.
		WDObjet.ErreurDetectee.setValeur(false);
		assertFalse(WDAPIMatrice.matInverse("S", "T").getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		// The error code is read under the destination name T, even though T was never created.
		assertEquals(MatrixManager.ERR_SINGULAR, WDAPIMatrice.matErreur("T").getInt());
		assertFalse(WDAPIMatrice.matExiste("T").getBoolean());
	}
}
