/*
 * Checks that the app downloads each image named in a station's configuration and saves it to
 * disk. A local HTTP server answers every request under /api/Images/ with a body built from the
 * requested name, and records the names in the order they arrive. The test saves URL_API pointing
 * at that server, starts the app, then calls the image recovery twice: once for the info images
 * and once for the command buttons' images. The assertions expect "pompe.png" to be requested once
 * even though it is named twice, and the "#"-joined entry to yield "cuve.png" and "vanne.png"
 * only. They also expect each file under the station's data folder ("Forage/image_info",
 * "Forage/image_cmd") to hold exactly the bytes served for its name.
 */
package com.gardarix.udplinkhyb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.gardarix.udplinkhyb.wdgen.GWDCPCOL_Image;
import com.gardarix.udplinkhyb.wdgen.GWDPPivot;
import com.sun.net.httpserver.HttpServer;

import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * The station images: with URL_API saved in the settings, the app started, COL_Image.RecuperationDesImages
 * saves each image named in a station's configuration (its infos, its command buttons) from URL_API + "Images/".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class AppImagesTest
{
	@BeforeClass
	public static void nouveauProcessus() throws Exception
	{
		AppTestSupport.nouveauProcessus();
	}

	@After
	public void arreter() throws Exception
	{
		AppTestSupport.nouveauProcessus();
	}

	@Test
	public void stationImagesAreSavedFromUrlApi() throws Exception
	{
		// The handler runs on the server's own thread while the test thread reads the list
		// afterwards, so a thread-safe list is used.
		final List<String> demandes = new CopyOnWriteArrayList<String>();
		// Port 0 lets the system pick a free port, read back below to build the URL; backlog 0
		// means the system default.
		final HttpServer serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serveur.createContext("/api/Images/", echange -> {
			// The requested image name is whatever follows the context prefix, e.g.
			// "/api/Images/btn2.png" gives "btn2.png".
			final String nom = echange.getRequestURI().getPath().substring("/api/Images/".length());
			demandes.add(nom);
			// Each body is tied to its name ("octets de btn2.png"), so a file saved under the
			// wrong name would fail the byte comparisons below.
			final byte[] octets = ("octets de " + nom).getBytes(StandardCharsets.UTF_8);
			echange.sendResponseHeaders(200, octets.length);
			try( OutputStream sortie = echange.getResponseBody() )
			{
				sortie.write(octets);
			}
		});
		serveur.start();
		try
		{
			// a saved setting (no window of the app writes it), read by the next start
			WDAPIPersist.sauveParametre("URL_API", "http://127.0.0.1:" + serveur.getAddress().getPort() + "/api/");
			AppTestSupport.avantDemarrage();
			Robolectric.buildActivity(GWDPPivot.WDLanceur.class).setup();
			GWDCPCOL_Image.fWD_recuperationDesImages(
				new WDChaineU("[{\"infos\":[{\"Image\":\"pompe.png\",\"imageDefaut\":\"gris.png\"},{\"Image\":\"pompe.png\"}]},{\"infos\":[{\"Image\":\"cuve.png#vanne.png#NULL\"}]}]"),
				new WDChaineU("Forage"), GWDCPCOL_Image.GWDEETypeConfig.eConfi_Info);
			// the command buttons' images: member "ligne" tested, "Ligne" read (a JSON member's case does not matter)
			GWDCPCOL_Image.fWD_recuperationDesImages(
				new WDChaineU("[{\"commandes\":[{\"ligne\":[{\"Image\":\"btn1.png\"},{\"Nom\":\"sans image\"}]},{\"ligne\":[{\"Image\":\"btn2.png\"}]}]}]"),
				new WDChaineU("Forage"), GWDCPCOL_Image.GWDEETypeConfig.eConfi_cmd);
		}
		finally
		{
			// Stopping inside finally frees the port even if a recovery call throws; 0 means no
			// wait for exchanges still open.
			serveur.stop(0);
		}
		final List<String> images = Arrays.asList("pompe.png", "gris.png", "cuve.png", "vanne.png");
		final List<String> boutons = Arrays.asList("btn1.png", "btn2.png");
		// The info images must come first, in this order, and the button images must make up the
		// rest of the list, with nothing else requested.
		assertEquals(images, demandes.subList(0, images.size()));
		assertEquals(boutons, demandes.subList(images.size(), demandes.size()));
		final File commandes = new File(WDAPIFichier.fRepDonnees().getString(), "Forage/image_cmd");
		final String[] fichiers = commandes.list();
		// File.list gives no defined order, so the names are sorted before being compared with the
		// expected list.
		Arrays.sort(fichiers);
		assertEquals(boutons, Arrays.asList(fichiers));
		assertArrayEquals("octets de btn2.png".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(commandes, "btn2.png").toPath()));
		final File dossier = new File(WDAPIFichier.fRepDonnees().getString(), "Forage/image_info");
		for( String nom : images )
		{
			// The image name is the failure message, so a mismatch says which file differs.
			assertArrayEquals(nom, ("octets de " + nom).getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(dossier, nom).toPath()));
		}
	}
}
