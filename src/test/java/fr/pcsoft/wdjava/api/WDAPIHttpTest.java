/*
 * Runs the HTTP functions against an in-process HttpServer bound to a free local port, started
 * before each test and stopped after it. fileRecupere sends one request through HTTPEnvoie and
 * copies the response content into a buffer only when ErreurDetectee stays false, so a failed call
 * returns an empty buffer. The image test builds its URL and target path with the string, file and
 * directory functions and compares the saved bytes with the served ones. The cookie test sends two
 * requests in a row so the second can echo back the cookies set by the first.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.net.NetworkUtils;
import fr.pcsoft.wdjava.net.http.WDHTTPReponse;
import fr.pcsoft.wdjava.net.http.WDHTTPRequete;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * COL_Image's download: an image under URL_API + "Images/" is fetched with HTTPEnvoie from a local
 * server and its content saved under the data directory; a server that cannot be reached sets
 * ErreurDetectee and nothing is saved; the cookies a server gives go back to it in one Cookie header; a query
 * parameter given with an empty value is found by its name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIHttpTest {

	/**
	 * Body served under /Images/ and compared byte for byte with the saved file; its length is
	 * also the announced content length.
	 */
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 42 };

	private HttpServer serveur;

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		// Port 0 lets the system pick a free port; the tests read it back from getAddress().
		serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serveur.createContext("/Images/", echange -> {
			echange.getResponseHeaders().add("Content-Type", "image/png");
			echange.sendResponseHeaders(200, PNG.length);
			try (OutputStream out = echange.getResponseBody()) {
				out.write(PNG);
			}
		});
		serveur.createContext("/session", echange -> {
			echange.getResponseHeaders().add("Set-Cookie", "sid=42; Path=/");
			echange.getResponseHeaders().add("Set-Cookie", "lang=fr; Path=/");
			// A length of -1 announces no body, so only the status and the two Set-Cookie headers
			// are sent.
			echange.sendResponseHeaders(200, -1);
			echange.close();
		});
		serveur.createContext("/cookie", echange -> {
			// Echoes the request's Cookie header as the body; with no such header String.valueOf
			// gives the text "null", which then appears in the test's failure message.
			byte[] cookie = String.valueOf(echange.getRequestHeaders().getFirst("Cookie")).getBytes(StandardCharsets.UTF_8);
			echange.sendResponseHeaders(200, cookie.length);
			try (OutputStream out = echange.getResponseBody()) {
				out.write(cookie);
			}
		});
		serveur.start();
	}

	@After
	public void tearDown() {
		serveur.stop(0);
	}

	/** FileRecupere of COL_Image. */
	private static WDObjet fileRecupere(WDObjet url) {
		// Stays empty when the call fails, which is what unreachableServerSetsErreurDetectee
		// checks.
		final WDObjet octets = new WDBuffer();
		final WDObjet requete = new WDInstance(new WDHTTPRequete());
		requete.setProp(EWDPropriete.PROP_URL, url);
		final WDObjet reponse = new WDInstance(new WDHTTPReponse());
		reponse.setValeur(WDAPIHttp.HTTPEnvoie(requete));
		// ErreurDetectee is read right after HTTPEnvoie, so a failed call leaves the content
		// unread.
		if (!WDObjet.ErreurDetectee.getBoolean()) {
			octets.setValeur(reponse.getProp(EWDPropriete.PROP_CONTENU).getDonneeBinaire());
		}
		return octets;
	}

	@Test
	public void imageIsDownloadedAndSavedUnderTheDataDirectory() throws Exception {
		WDAPIHttp.HTTPTimeout(new WDDuree("0000100000"));
		String urlApi = "http://127.0.0.1:" + serveur.getAddress().getPort() + "/";
		WDObjet url = WDAPIChaine.chaineConstruit(new WDChaineU("%1" + "Images/%2"), new String[] { urlApi, "cmd/on.png" });

		// Data directory, then Station1, then image_cmd, each joined by the system separator;
		// created below only when missing.
		WDObjet repertoire = ((WDObjet) WDAPIFichier.fRepDonnees()).opPlus(new WDChaineOptionnelle(WDAPIFichier.fSep())).opPlus("Station1")
				.opPlus(new WDChaineOptionnelle(WDAPIFichier.fSep())).opPlus("image_cmd");
		if (!WDAPIFichier.fRepertoireExiste(repertoire.getString()).getBoolean()) {
			WDAPIFichier.fRepCree(repertoire.getString());
		}
		// The file name taken from the URL is appended to that directory.
		WDObjet chemin = repertoire.opPlus(new WDChaineOptionnelle(WDAPIFichier.fSep())).opPlus(WDAPIFichier.fExtraitChemin(url.getString(), 12));

		WDObjet image = fileRecupere(url);
		// opDiff("") is true only for a non-empty buffer, so the download must have returned
		// bytes.
		assertTrue(image.opDiff(""));
		WDAPIFichier.fSauveBuffer(chemin.getString(), image);

		assertArrayEquals(PNG, Files.readAllBytes(new File(chemin.getString()).toPath()));
	}

	@Test
	public void theCookiesOfTheSessionAreSentInOneHeader() {
		String urlApi = "http://127.0.0.1:" + serveur.getAddress().getPort() + "/";
		// The first request collects sid and lang from /session; the second must send both back,
		// and /cookie echoes what it received.
		fileRecupere(new WDChaineU(urlApi + "session"));
		String cookie = new String(fileRecupere(new WDChaineU(urlApi + "cookie")).getDonneeBinaire(), StandardCharsets.UTF_8);
		assertTrue(cookie, cookie.contains("sid=42") && cookie.contains("lang=fr"));
	}

	@Test
	public void unreachableServerSetsErreurDetectee() {
		// Once the server is stopped nothing listens on its port, so the request cannot connect.
		serveur.stop(0);
		WDObjet image = fileRecupere(new WDChaineU("http://127.0.0.1:" + serveur.getAddress().getPort() + "/Images/x.png"));
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertFalse(image.opDiff(""));
	}

	@Test
	public void aQueryParameterWithAnEmptyValueIsFoundByItsName() {
		Map<String, String> parametres = new HashMap<>();
		// A query of "station=" must yield the key with an empty value rather than drop it.
		NetworkUtils.parseQuery("station=", parametres);
		assertTrue(parametres.containsKey("station"));
		assertEquals("", parametres.get("station"));
	}
}
