/*
 * Tests of sshCommande against an Apache SSHD server started for each test on 127.0.0.1. The
 * server accepts only the user pivot with the password secret and runs commands as local
 * processes, so "echo bonjour" really runs on the test machine. The session helper points a
 * WDSSHSession at the server's actual port; a successful command gives a tuple of exit code and
 * output, and a rejected password sets ErreurDetectee.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDTuple;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.net.ssh.WDSSHSession;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * SSHCommande against an SSH server started on 127.0.0.1: the command runs and gives back its exit code and output;
 * a wrong password sets ErreurDetectee.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPISSHTest {

	/**
	 * A new server is started for each test and stopped after it.
	 */
	private SshServer serveur;

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		serveur = SshServer.setUpDefaultServer();
		serveur.setHost("127.0.0.1");
		// Port 0 lets the system choose a free port; getPort, read after start, gives the one
		// actually bound.
		serveur.setPort(0);
		serveur.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		// Only this user and password pair authenticates; any other password is refused.
		serveur.setPasswordAuthenticator((utilisateur, motDePasse, session) -> "pivot".equals(utilisateur) && "secret".equals(motDePasse));
		// Each command is executed as a process on the local machine.
		serveur.setCommandFactory(ProcessShellCommandFactory.INSTANCE);
		serveur.start();
	}

	@After
	public void tearDown() throws Exception {
		// true stops the server at once instead of waiting for open sessions.
		serveur.stop(true);
	}

	/**
	 * Builds a session for the pivot user on the server's current port with the given password.
	 */
	private WDSSHSession session(String motDePasse) {
		final WDSSHSession session = new WDSSHSession();
		session.setProp(EWDPropriete.PROP_ADRESSE, new WDChaine("127.0.0.1"));
		session.setProp(EWDPropriete.PROP_PORT, new WDEntier4(serveur.getPort()));
		session.setProp(EWDPropriete.PROP_UTILISATEUR, new WDChaine("pivot"));
		session.setProp(EWDPropriete.PROP_MOTDEPASSE, new WDChaine(motDePasse));
		return session;
	}

	@Test
	public void commandRunsOnTheServer() {
		final WDObjet resultat = WDAPISSH.sshCommande(session("secret"), "echo bonjour");
		assertFalse(WDObjet.ErreurDetectee.getBoolean());
		// Element 0 of the tuple is the exit code and element 1 is the command's output.
		final WDTuple<?> tuple = (WDTuple<?>) resultat;
		assertEquals(0, tuple.getElementAt(0).getInt());
		// The output is trimmed because echo ends it with a line break.
		assertEquals("bonjour", tuple.getElementAt(1).getString().trim());
	}

	@Test
	public void wrongPasswordSetsErreurDetectee() {
		// "faux" is refused; no exception is raised, and the failure shows only through
		// ErreurDetectee.
		WDAPISSH.sshCommande(session("faux"), "echo bonjour");
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}
}
