/*
 * Checks that a WDChaineA decodes its bytes with the charset it is given. A copy made through
 * setValeur keeps that charset, so its bytes stay in the source's single-byte form. The
 * application manager is started first if absent.
 */
package fr.pcsoft.wdjava.core.types;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/**
 * Chaîne ANSI : ses octets se lisent dans son jeu de caractères, qu'elle garde quand on la copie.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WDChaineATest {

	@Before
	public void application() throws Exception {
		if (WDApplicationManager.getInstance() == null) {
			final WDAndroidApp app = new WDAndroidApp();
			// attachBaseContext is protected in ContextWrapper, so it is called through reflection
			// to attach the Robolectric application.
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
	}

	@Test
	public void lesOctetsSeLisentDansLeJeuDeLaChaineQuiLeGardeALaCopie() {
		// In ISO-8859-1 the single byte 0xE9 decodes to "é".
		assertEquals("é", new WDChaineA(new byte[] {(byte) 0xE9}, "ISO-8859-1").getString());
		final WDChaineA copie = new WDChaineA();
		// The copy starts without a charset. Reading back one byte, 0xE9, instead of the two bytes
		// UTF-8 would give, shows it took ISO-8859-1 from the source.
		copie.setValeur(new WDChaineA("é", "ISO-8859-1"));
		assertArrayEquals(new byte[] {(byte) 0xE9}, copie.getDonneeBinaire());
	}
}
