package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import fr.pcsoft.wdjava.core.types.WDChaineU;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A station command goes to the SMS app the way FI_Ligne sends it: number and text set in the SMS
 * structure, then SMSLanceAppli hands them to the SMS app, where the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPISMSTest {

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
	}

	@Test
	public void smsIsHandedToTheSmsAppWithNumberAndText() {
		WDAPISMS.TypeNumero.setValeur(1);
		WDAPISMS.Numero.setValeur(new WDChaineU("+33612345678"));
		WDAPISMS.Message.setValeur(new WDChaineU("ON1").opPlus("#"));

		assertTrue(WDAPISMS.smsLanceAppli().getBoolean());

		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto", intent.getData().getScheme());
		assertEquals("+33612345678", intent.getData().getSchemeSpecificPart());
		assertEquals("ON1#", intent.getStringExtra("sms_body"));
	}
}
