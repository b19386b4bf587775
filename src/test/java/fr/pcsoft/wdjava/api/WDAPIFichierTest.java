/*
 * Follows the file steps that save a downloaded image: build a directory path under the data
 * directory, create it if missing, take the file name from the URL, then save a byte buffer there.
 * The path is built with opPlus on WL strings, as generated code builds it. The test reads the
 * file back and checks it sits under the data directory and holds the same bytes.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDChaineU;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * The file half of COL_Image.RecupereImage: the image's directory under the data directory is
 * created when missing, the file name is taken from the URL and the downloaded buffer is saved there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIFichierTest {

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
	}

	@Test
	public void imageBufferIsSavedUnderTheDataDirectory() throws Exception {
		WDObjet repertoire = new WDChaineU();
		// The path is the data directory, then Station1, then image_cmd, each joined with fSep.
		repertoire.setValeur(((WDObjet) WDAPIFichier.fRepDonnees()).opPlus(new WDChaineOptionnelle(WDAPIFichier.fSep()))
				.opPlus(new WDChaineU("Station1")).opPlus(new WDChaineOptionnelle(WDAPIFichier.fSep())).opPlus(new WDChaineU("image_cmd")));
		// The directory must not exist before fRepCree, or the check after it would prove nothing.
		assertFalse(WDAPIFichier.fRepertoireExiste(repertoire.getString()).getBoolean());
		WDAPIFichier.fRepCree(repertoire.getString());
		assertTrue(WDAPIFichier.fRepertoireExiste(repertoire.getString()).getBoolean());

		// Option 12 gives the URL's file name with its extension, here "on.png".
		WDObjet nom = WDAPIFichier.fExtraitChemin("http://127.0.0.1:8080/Images/cmd/on.png", 12);
		assertEquals("on.png", nom.getString());

		WDObjet chemin = repertoire.opPlus(new WDChaineOptionnelle(WDAPIFichier.fSep())).opPlus(nom);
		// A few arbitrary bytes; the file must hold them unchanged.
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 0, 1, 2 };
		assertTrue(WDAPIFichier.fSauveBuffer(chemin.getString(), new WDBuffer(png)).getBoolean());

		File fichier = new File(chemin.getString());
		// The saved file must sit under the data directory.
		assertTrue(fichier.getPath().startsWith(WDAPIFichier.fRepDonnees().getString()));
		assertArrayEquals(png, Files.readAllBytes(fichier.toPath()));
	}
}
