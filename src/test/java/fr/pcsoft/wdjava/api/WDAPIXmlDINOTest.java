/*
 * Covers the runtime's XML document type: a document parsed from a string is read by element name,
 * extended by assigning to a missing element, saved to a file and parsed again from it. Assigning
 * one document to another must copy it, and nodes are reached by index from 1. Malformed XML
 * raises the error flag but still yields a document, while saving no document throws WDException.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.xml.dino.WDXMLDocument;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * An XML document read from a string, completed, saved and read again; a document assigned is a copy, its nodes
 * count from 1; invalid XML is a non-fatal error, and no document given is the type error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIXmlDINOTest {

	/**
	 * TemporaryFolder gives each test a fresh directory that is deleted after it.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
	}

	@Test
	public void documentIsBuiltSavedAndRead() {
		WDXMLDocument doc = WDAPIXmlDINO.xmlOuvre(new WDChaine("<station id=\"7\"><nom>Pivot</nom></station>"), WDXMLDocument.SOURCE_STRING);
		WDObjet station = doc.getElement("station");
		assertEquals("Pivot", station.getElement("nom").getString());
		// The id attribute is read the same way as the child element nom.
		assertEquals("7", station.getElement("id").getString());
		// Assigning to the absent element port creates it, as the read just after shows.
		station.getElement("port").setValeur("4210");
		assertEquals(4210, station.getElement("port").getInt());

		String chemin = new File(dossier.getRoot(), "station.xml").getPath();
		WDAPIXmlDINO.xmlSauve(doc, chemin);
		// SOURCE_FILE makes the same xmlOuvre treat its argument as a path rather than as XML
		// text.
		WDXMLDocument relu = WDAPIXmlDINO.xmlOuvre(new WDChaine(chemin), WDXMLDocument.SOURCE_FILE);
		WDObjet stationRelue = relu.getElement("station");
		assertEquals("4210", stationRelue.getElement("port").getString());
		assertEquals("Pivot", stationRelue.getElement("nom").getString());
		assertEquals(2, stationRelue.checkType(fr.pcsoft.wdjava.xml.dino.WDXMLNoeud.class).getNbElementTotal());
	}

	@Test
	public void documentAssignedIsACopyAndItsNodesCountFrom1() {
		WDXMLDocument doc = WDAPIXmlDINO.xmlOuvre(new WDChaine("<station id=\"7\"><nom>Pivot</nom></station>"), WDXMLDocument.SOURCE_STRING);
		WDXMLDocument copie = new WDXMLDocument();
		// setValeur copies the document, so renaming nom in doc afterwards must leave copie with
		// "Pivot".
		copie.setValeur(doc);
		doc.getElement("station").getElement("nom").setValeur("Nord");
		assertEquals("Pivot", copie.getElement("station").getElement("nom").getString());
		// Index 1 is the first node, the root station.
		assertEquals("station", copie.get(new WDEntier4(1)).getProp(EWDPropriete.PROP_NOM).getString());
	}

	@Test
	public void invalidXmlIsAnError() {
		WDObjet.ErreurDetectee.setValeur(false);
		// The unclosed element raises the error flag, yet a non-null document is returned.
		WDXMLDocument doc = WDAPIXmlDINO.xmlOuvre(new WDChaine("<station><nom>"), WDXMLDocument.SOURCE_STRING);
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertFalse(doc == null);
	}

	@Test(expected = WDException.class)
	public void noDocumentIsATypeError() {
		// A null document is rejected with a WDException.
		WDAPIXmlDINO.xmlSauve(null);
	}
}
