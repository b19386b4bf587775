/*
 * Checks the loan and amortization functions against each other and against worked numbers. One
 * monthly payment is computed first; the rate, number of payments and present value functions must
 * give back the inputs it came from. The amortization table is written into a named matrix read
 * with the matrix functions. finErreur reports the last error: 0 after valid calls, invalid
 * parameter after a zero duration.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.finance.FinanceCalculator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Loan payment, its rate and duration, values and the amortization table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIFinanceTest {

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
	}

	@Test
	public void loanPaymentRateAndDurationAgree() {
		// 10,000 over 12 months at 1% a month
		double versement = WDAPIFinance.finValRemboursement(10000, 12, 0.01).getDouble();
		// Payment = 10000 × 0.01 / (1 − 1.01^−12) = 100 / 0.112551 ≈ 888.49.
		assertEquals(888.49, versement, 0.005);
		assertEquals(0.01, WDAPIFinance.finTauxInteret(12, versement, 10000).getDouble(), 1e-9);
		assertEquals(12, WDAPIFinance.finNbVersement(0.01, versement, 10000).getDouble(), 1e-6);
		assertEquals(10000, WDAPIFinance.finValActuelle(0.01, versement, 12, 0, 0).getDouble(), 1e-6);
		// 1000 placed at 10% for 2 periods grows to 1000 × 1.1² = 1210.
		assertEquals(1000 * 1.21, WDAPIFinance.finValFuture(0.1, 0, 2, 1000, 0).getDouble(), 1e-9);
		// Straight-line depreciation: (10000 − 1000) / 10 = 900 a year.
		assertEquals(900, WDAPIFinance.finAmortissementLineaire(10000, 1000, 10).getDouble(), 1e-9);
		assertEquals(0, WDAPIFinance.finErreur().getInt());
	}

	@Test
	public void amortizationTableIsWrittenInAMatrix() {
		assertTrue(WDAPIFinance.finAmortissement("Tableau", FinanceCalculator.AMORTIZATION_CONSTANT_PAYMENT, 10000, 0.01, 12).getBoolean());
		// One row for each of the 12 payments.
		assertEquals(12, WDAPIMatrice.matNbLigne("Tableau").getInt());
		// Row 1, column 2 holds 100, the first month's interest, 10000 × 0.01.
		assertEquals(100.0, WDAPIMatrice.matLit("Tableau", 1, 2).getDouble(), 1e-9);
		// Row 12, column 4 holds 0, since the loan is fully repaid after the last payment.
		assertEquals(0.0, WDAPIMatrice.matLit("Tableau", 12, 4).getDouble(), 1e-9);
	}

	@Test
	public void durationZeroIsAnError() {
		// A duration of 0 returns 0 instead of dividing by zero.
		assertEquals(0, WDAPIFinance.finAmortissementLineaire(10000, 1000, 0).getDouble(), 0);
		assertEquals(FinanceCalculator.ERR_INVALID_PARAMETER, WDAPIFinance.finErreur().getInt());
		// The table function also refuses 0 periods and returns false.
		assertFalse(WDAPIFinance.finAmortissement("T2", FinanceCalculator.AMORTIZATION_CONSTANT_PAYMENT, 1000, 0.01, 0).getBoolean());
	}
}
