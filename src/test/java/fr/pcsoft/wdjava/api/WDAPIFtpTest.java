package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.CallbackProvider;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * FTP functions against an FTP server started on 127.0.0.1: a file is sent, then listed with its size through
 * the listing procedure; sending a file that does not exist sets ErreurDetectee;
 * a connection with a wrong password returns -1, one to a server that does not answer gives up after the delay given;
 * the file last listed or described is the current file; a directory holding one file is described as a directory.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIFtpTest {

	/**
	 * Static because procListe is a static method called through reflection.
	 */
	private static final List<String> listes = new ArrayList<String>();

	private FtpServer serveur;
	private int port;
	private File racine;

	/** The listing procedure: name and size of each file. */
	public static WDObjet procListe(WDObjet nom, WDObjet taille) {
		listes.add(nom.getString() + "=" + taille.getLong());
		// The procedure's return value is not used here.
		return null;
	}

	/**
	 * Hands the listing function a callback bound to procListe by reflection; a missing method
	 * means the signature changed and is raised as IllegalStateException.
	 */
	private static final class Procedure implements WDMarker, CallbackProvider {
		@Override
		public WDCallback getCallback(int flags) {
			try {
				return new WDCallback("procListe", WDAPIFtpTest.class.getMethod("procListe", WDObjet.class, WDObjet.class), null);
			} catch (NoSuchMethodException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		racine = Files.createTempDirectory("ftp").toFile();
		final FtpServerFactory fabrique = new FtpServerFactory();
		final ListenerFactory ecoute = new ListenerFactory();
		ecoute.setServerAddress("127.0.0.1");
		// Port 0 takes a free port; the real one is read back once the server has started.
		ecoute.setPort(0);
		fabrique.addListener("default", ecoute.createListener());
		final UserManager utilisateurs = new PropertiesUserManagerFactory().createUserManager();
		final BaseUser utilisateur = new BaseUser();
		utilisateur.setName("pivot");
		utilisateur.setPassword("secret");
		utilisateur.setHomeDirectory(racine.getAbsolutePath());
		// Without WritePermission the server refuses uploads and directory creation.
		utilisateur.setAuthorities(Collections.singletonList(new WritePermission()));
		utilisateurs.save(utilisateur);
		fabrique.setUserManager(utilisateurs);
		serveur = fabrique.createServer();
		serveur.start();
		port = fabrique.getListener("default").getPort();
		listes.clear();
	}

	@After
	public void tearDown() {
		serveur.stop();
	}

	@Test
	public void fileIsSentThenListed() throws Exception {
		final File local = File.createTempFile("station", ".txt");
		Files.write(local.toPath(), "on;off".getBytes("UTF-8"));
		final int session = WDAPIFtp.ftpConnecte("127.0.0.1", "pivot", "secret", port).getInt();
		assertFalse(WDObjet.ErreurDetectee.getBoolean());

		assertTrue(WDAPIFtp.ftpEnvoie(session, local.getAbsolutePath(), "/").getBoolean());
		assertEquals(1, WDAPIFtp.ftpListeFichier(session, "/*.txt", new Procedure()).getInt());

		// "on;off" is 6 bytes, so the single entry reads name=6.
		assertEquals(Collections.singletonList(local.getName() + "=6"), listes);
		// The file is read on the server's side to check its content arrived unchanged.
		assertEquals("on;off", new String(Files.readAllBytes(new File(racine, local.getName()).toPath()), "UTF-8"));
		WDAPIFtp.ftpDeconnecte(session);
	}

	@Test
	public void sendingAMissingFileSetsErreurDetectee() {
		final int session = WDAPIFtp.ftpConnecte("127.0.0.1", "pivot", "secret", port).getInt();
		// The local file does not exist, so nothing is sent: false and ErreurDetectee.
		assertFalse(WDAPIFtp.ftpEnvoie(session, new File(racine, "absent.txt").getAbsolutePath(), "/").getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void aFailedConnectionReturnsMinusOne() {
		// A wrong password gives session -1 rather than throwing, with the error flag raised.
		assertEquals(-1, WDAPIFtp.ftpConnecte("127.0.0.1", "pivot", "faux", port).getInt());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void theFileListedOrDescribedIsTheCurrentFile() throws Exception {
		final File local = File.createTempFile("station", ".txt");
		Files.write(local.toPath(), "on;off".getBytes("UTF-8"));
		final int session = WDAPIFtp.ftpConnecte("127.0.0.1", "pivot", "secret", port).getInt();
		WDAPIFtp.ftpEnvoie(session, local.getAbsolutePath(), "/");
		// ftpDate with a session and name describes that file and makes it current; with no
		// argument it reports the current file, so both match.
		assertEquals(WDAPIFtp.ftpDate(session, local.getName()).getString(), WDAPIFtp.ftpDate().getString());
		WDAPIFtp.ftpListeFichier(session, "/*.txt", new Procedure());
		// After a listing, the current file is the last one listed: the uploaded file, 6 bytes
		// long.
		assertEquals(local.getName(), WDAPIFtp.ftpNom().getString());
		assertEquals(6, WDAPIFtp.ftpTaille().getLong());
		WDAPIFtp.ftpDeconnecte(session);
	}

	@Test
	public void aConnectionGivesUpAfterTheDelayGiven() throws Exception {
		// A socket that listens but never answers: the connection waits for an FTP greeting that
		// never comes.
		try (ServerSocket muet = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			final long debut = System.currentTimeMillis();
			// The last two arguments give the waiting delays, so the call returns -1 well under
			// the 10 s bound.
			assertEquals(-1, WDAPIFtp.ftpConnecte("127.0.0.1", "pivot", "secret", muet.getLocalPort(), 1, 1).getInt());
			assertTrue(System.currentTimeMillis() - debut < 10000);
		}
	}

	@Test
	public void aDirectoryHoldingOneFileIsDescribedAsADirectory() throws Exception {
		final File local = File.createTempFile("station", ".txt");
		final int session = WDAPIFtp.ftpConnecte("127.0.0.1", "pivot", "secret", port).getInt();
		WDAPIFtp.ftpRepCree(session, "/stations");
		WDAPIFtp.ftpEnvoie(session, local.getAbsolutePath(), "/stations/");
		// The directory holds one file, yet it is described as a directory, "D".
		assertEquals("D", WDAPIFtp.ftpAttribut(session, "/stations").getString());
		WDAPIFtp.ftpDeconnecte(session);
	}
}
