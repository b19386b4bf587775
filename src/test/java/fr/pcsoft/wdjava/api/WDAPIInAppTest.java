package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.IInAppBillingService;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.inappbilling.WDIABProduct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * In-app purchases are refused: unpaid, the purchase fails; with a purchase the store (stand-in) owns, the list of
 * purchases is refused too (restricted mode; the purchase signature cannot be checked, its key is hidden).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIInAppTest {

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
	}

	@After
	public void tearDown() {
		IInAppBillingService.Stub.setPaid(null, null);
	}

	@Test
	public void purchaseRefusedWhileUnpaid() throws Exception {
		final WDIABProduct produit = WDIABProduct.fromJson("{}");
		assertFalse(WDAPIInApp.inAppAcheteProduit(produit, null).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void paidPurchaseStillRefused() {
		IInAppBillingService.Stub.setPaid("{\"productId\":\"pivot.pro\",\"purchaseToken\":\"t1\"}", "c2lnbmF0dXJl");
		assertFalse(WDAPIInApp.inAppListeAchat(null).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}
}
