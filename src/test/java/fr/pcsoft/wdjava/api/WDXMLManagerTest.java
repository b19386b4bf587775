/*
 * Builds a classic XML document from a string under a name, moves through its elements, changes an
 * attribute and a text, saves it as UTF-8 text in a temporary file and reads it back under a
 * second name. WDXMLManager is called through static methods keyed by the document name, so each
 * document must be closed by name once the test is done with it. Another test extracts one element
 * from a raw string, and a third shows that an unknown name and a malformed string both raise
 * errors.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.classic.WDXMLManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A classic XML document built, written, saved as text and read back; an unknown document is an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDXMLManagerTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each one starts from the same set-up of the runtime.
		ApiTestSupport.demarrer();
	}

	@Test
	public void documentIsBuiltSavedAndReadBack() throws Exception {
		WDXMLManager.createDocument("stations", new WDChaine("<stations><station id=\"1\">Nord</station><station id=\"2\"/></stations>"));
		assertTrue(WDXMLManager.moveToFirstChild("stations"));
		assertTrue(WDXMLManager.isSiblingFound("stations"));
		// The read-back at index 2 finds both this attribute and the text "Sud", so by this point
		// the cursor is on the second station.
		assertTrue(WDXMLManager.setAttributeValue("stations", "pays", "FR", true));
		assertTrue(WDXMLManager.writeValue("stations", new WDChaine("Sud"), 0, 0));
		assertTrue(WDXMLManager.isModified("stations"));
		File fichier = File.createTempFile("stations", ".xml");
		// Only the text form built here reaches the file, and the file is read back with the same
		// charset. The second document therefore checks the text round trip rather than the tree
		// still in memory.
		Files.write(fichier.toPath(), WDXMLManager.construireChaine("stations", 0, "").getBytes(StandardCharsets.UTF_8));
		assertTrue(WDXMLManager.closeDocument("stations"));

		WDXMLManager.createDocument("relu", new WDChaine(new String(Files.readAllBytes(fichier.toPath()), StandardCharsets.UTF_8)));
		assertEquals("stations", WDXMLManager.getRootTagName("relu"));
		assertTrue(WDXMLManager.moveToIndex("relu", 2, 0));
		assertEquals("/stations/station", WDXMLManager.getElementPath("relu"));
		assertEquals("FR", WDXMLManager.getAttributeValue("relu", "pays", 0));
		assertEquals("Sud", WDXMLManager.getTextValue("relu"));
		// On the last of the two stations no later sibling exists, which is also why isAtEnd
		// holds.
		assertFalse(WDXMLManager.isSiblingFound("relu"));
		assertTrue(WDXMLManager.isAtEnd("relu"));
		WDXMLManager.closeDocument("relu");
	}

	@Test
	public void contentOfANestedElementIsExtracted() throws Exception {
		// The element index starts at 1 here: index 2 picks the second station, so the result is
		// "Sud".
		assertEquals("Sud", WDXMLManager.getElementXml("<stations><station>Nord</station><station>Sud</station></stations>", "station", 2, 0));
	}

	@Test
	public void unknownOrMalformedDocumentIsAnError() throws Exception {
		try {
			WDXMLManager.getNodeName("absent");
			fail();
		} catch (WDException e) {
			// raised by the runtime's error manager
		}
		try {
			WDXMLManager.createDocument("mal", new WDChaine("<stations>"));
			fail();
		} catch (XmlException e) {
			// closeDocument returns false because the failed parse left no document registered
			// under "mal".
			assertFalse(WDXMLManager.closeDocument("mal"));
		}
	}
}
