/*
 * Drives the runtime's zip functions on archives addressed by a logical name. An archive is
 * created under a name, filled from a directory, listed, searched, measured, extracted and edited,
 * then closed and reopened under another name from its file. Most calls return 0 on success and an
 * error code otherwise. An archive stays registered under its name from zipCree or zipOuvre until
 * zipFerme, so every test closes what it opened.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.zip.ZipManager;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A zip archive created, filled, listed, extracted and edited; a missing entry is a non-fatal error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIZipTest {

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
	}

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	/**
	 * Writes UTF-8 content to a path under the temporary root, creating missing parent directories
	 * first.
	 */
	private File fichier(String chemin, String contenu) throws Exception {
		File f = new File(dossier.getRoot(), chemin);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), contenu.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void archiveIsCreatedListedAndExtracted() throws Exception {
		File a = fichier("src/a.txt", "alpha");
		fichier("src/sous/b.txt", "bravo bravo bravo");
		String zip = new File(dossier.getRoot(), "out/test.zip").getPath();

		assertEquals(0, WDAPIZip.zipCree("Archive", zip).getInt());
		assertTrue(WDAPIZip.zipExiste("Archive").getBoolean());
		// Adding the src directory stores entries with paths relative to the root, prefixed by
		// "src/", as the listing shows.
		assertEquals(0, WDAPIZip.zipAjouteRepertoire("Archive", a.getParent()).getInt());
		assertEquals(2, WDAPIZip.zipNbFichier("Archive").getInt());
		// Entry names are joined by CRLF in the order they were added.
		assertEquals("src/a.txt\r\nsrc/sous/b.txt", WDAPIZip.zipListeFichier("Archive").getString());
		// The search ignores case and returns 1 for the second entry, so entry indices count from
		// 0.
		assertEquals(1, WDAPIZip.zipChercheFichier("Archive", "SRC/sous/B.TXT").getInt());
		// Size of entry 1, "bravo bravo bravo": 17 bytes.
		assertEquals(17, WDAPIZip.zipTailleFichier("Archive", new WDEntier4(1)).getLong());
		// Total uncompressed size: 5 bytes for "alpha" plus 17 gives 22.
		assertEquals(22, WDAPIZip.zipTaille("Archive").getLong());

		File dest = dossier.newFolder("dest");
		// Extraction recreates the entries' relative paths under the destination.
		assertEquals(0, WDAPIZip.zipExtraitTout("Archive", new WDChaine(dest.getPath())).getInt());
		assertEquals("bravo bravo bravo", new String(Files.readAllBytes(new File(dest, "src/sous/b.txt").toPath()), StandardCharsets.UTF_8));

		// The entry moves to docs/ and keeps its file name; its index does not change, so index 1
		// below is still b.txt.
		assertEquals(0, WDAPIZip.zipChangeChemin("Archive", new WDChaine("src/a.txt"), "docs/").getInt());
		assertEquals(0, WDAPIZip.zipSupprimeFichier("Archive", new WDEntier4(1)).getInt());
		assertEquals("docs/a.txt", WDAPIZip.zipListeFichier("Archive").getString());
		// Once closed, the name is no longer known to zipExiste.
		assertEquals(0, WDAPIZip.zipFerme("Archive").getInt());
		assertFalse(WDAPIZip.zipExiste("Archive").getBoolean());

		// reopened from its file
		assertEquals(0, WDAPIZip.zipOuvre("Relu", zip).getInt());
		// Opened under a new name, the archive still holds the renamed entry, so the edits were
		// written to the file.
		assertEquals(0, WDAPIZip.zipExtraitFichier("Relu", new WDChaine("docs/a.txt"), new WDChaine(dest.getPath())).getInt());
		assertEquals("alpha", new String(Files.readAllBytes(new File(dest, "docs/a.txt").toPath()), StandardCharsets.UTF_8));
		WDAPIZip.zipFerme("Relu");
	}

	@Test
	public void missingEntryIsAnError() throws Exception {
		String zip = new File(dossier.getRoot(), "e.zip").getPath();
		WDAPIZip.zipCree("Erreur", zip);
		// The flag is reset after creation so that only the extraction can raise it.
		WDObjet.ErreurDetectee.setValeur(false);
		int code = WDAPIZip.zipExtraitFichier("Erreur", new WDChaine("absent.txt"), new WDChaine(dossier.getRoot().getPath())).getInt();
		// A missing entry returns ERR_ENTRY_NOT_FOUND and also raises the error flag.
		assertEquals(ZipManager.ERR_ENTRY_NOT_FOUND, code);
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		// Closing a name that was never opened returns ERR_UNKNOWN_ARCHIVE.
		assertEquals(ZipManager.ERR_UNKNOWN_ARCHIVE, WDAPIZip.zipFerme("Inconnue").getInt());
		WDAPIZip.zipFerme("Erreur");
	}
}
