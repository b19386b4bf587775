package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.email.WDEmail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Email functions against SMTP and POP3 servers started on 127.0.0.1: an email sent through the SMTP session is read
 * back through the POP3 session; reading past the last message (next, or by number) sets ..EnDehors; a wrong password sets ErreurDetectee;
 * a session opened with no SMTP server reads its POP3 server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIEmailTest {

	private GreenMail serveur;

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		// Port 0 lets each server take a free port, which the tests read back with getPort().
		serveur = new GreenMail(new ServerSetup[] { new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP), new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_POP3) });
		serveur.start();
		// Creates the mailbox pivot@localhost, with login pivot and password secret, which both
		// the SMTP and POP3 sessions use.
		serveur.setUser("pivot@localhost", "pivot", "secret");
	}

	@After
	public void tearDown() {
		// Stopping the servers frees their ports and mailboxes, so each test starts with an empty
		// mailbox.
		serveur.stop();
	}

	@Test
	public void emailSentIsReadBack() {
		assertTrue(WDAPIEmail.emailOuvreSessionSMTP("pivot", "secret", "127.0.0.1", serveur.getSmtp().getPort(), false, 0).getBoolean());
		final WDEmail envoi = new WDEmail();
		envoi.setProp(EWDPropriete.PROP_EXPEDITEUR, new WDChaine("station@localhost"));
		envoi.setProp(EWDPropriete.PROP_SUJET, new WDChaine("Station 1"));
		envoi.setProp(EWDPropriete.PROP_MESSAGE, new WDChaine("on"));
		// The recipient property is an array indexed from 1; element 1 is the only recipient.
		envoi.getProp(EWDPropriete.PROP_DESTINATAIRE).get(1).setValeur("pivot@localhost");
		assertTrue(WDAPIEmail.emailEnvoieMessage(new WDChaine("pivot"), envoi).getBoolean());

		assertTrue(WDAPIEmail.emailOuvreSessionPOP3("pivot", "secret", "127.0.0.1", serveur.getPop3().getPort()).getBoolean());
		final WDEmail lu = new WDEmail();
		assertTrue(WDAPIEmail.emailLitPremier(new WDChaine("pivot"), lu).getBoolean());
		assertFalse(WDObjet.ErreurDetectee.getBoolean());
		assertEquals("Station 1", lu.getProp(EWDPropriete.PROP_SUJET).getString());
		assertEquals("station@localhost", lu.getProp(EWDPropriete.PROP_EXPEDITEUR).getString());
		// Trimmed because the body read back can carry line breaks the sent text did not.
		assertEquals("on", lu.getProp(EWDPropriete.PROP_MESSAGE).getString().trim());
		// Closing the session frees the name "pivot" for the next session the test opens.
		WDAPIEmail.emailFermeSession(new WDChaine("pivot"));
	}

	@Test
	public void wrongPasswordSetsErreurDetectee() {
		assertFalse(WDAPIEmail.emailOuvreSessionPOP3("pivot", "faux", "127.0.0.1", serveur.getPop3().getPort()).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void readingPastTheLastMessageSetsEnDehors() throws Exception {
		// Puts one message straight into the mailbox without going through SMTP, so the mailbox
		// holds exactly one message.
		serveur.getUserManager().getUser("pivot").deliver(GreenMailUtil.createTextEmail("pivot@localhost", "station@localhost", "Station 1", "on", serveur.getPop3().getServerSetup()));
		assertTrue(WDAPIEmail.emailOuvreSessionPOP3("pivot", "secret", "127.0.0.1", serveur.getPop3().getPort()).getBoolean());
		final WDEmail lu = new WDEmail();
		assertTrue(WDAPIEmail.emailLitPremier(new WDChaine("pivot"), lu).getBoolean());
		// With one message, reading the next after the first fails and sets ..EnDehors on the
		// email.
		assertFalse(WDAPIEmail.emailLitSuivant(new WDChaine("pivot"), lu).getBoolean());
		assertTrue(lu.getProp(EWDPropriete.PROP_ENDEHORS).getBoolean());
		// Reading the first message again clears ..EnDehors.
		assertTrue(WDAPIEmail.emailLitPremier(new WDChaine("pivot"), lu).getBoolean());
		assertFalse(lu.getProp(EWDPropriete.PROP_ENDEHORS).getBoolean());
		// Message 2 does not exist among the single message, so reading it by number also sets
		// ..EnDehors.
		assertFalse(WDAPIEmail.emailLitMessage(new WDChaine("pivot"), lu, 2).getBoolean());
		assertTrue(lu.getProp(EWDPropriete.PROP_ENDEHORS).getBoolean());
		WDAPIEmail.emailFermeSession(new WDChaine("pivot"));
	}

	@Test
	public void aSessionWithNoSmtpServerOpensOnItsPop3Server() {
		// The SMTP server is empty, so the session opens on the POP3 server with the POP3 port
		// given.
		assertTrue(WDAPIEmail.emailOuvreSession("pivot", "secret", "127.0.0.1", "", serveur.getPop3().getPort()).getBoolean());
		// No message was delivered in this test, so the count is 0.
		assertEquals(0, WDAPIEmail.emailNbMessage(new WDChaine("pivot")).getInt());
		WDAPIEmail.emailFermeSession(new WDChaine("pivot"));
	}
}
