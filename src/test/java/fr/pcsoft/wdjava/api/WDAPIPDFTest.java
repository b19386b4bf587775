/*
 * Tests of WDAPIPDF on real files: creerPdf writes a small PDF with PDFBox into a JUnit temporary
 * folder, and each test hands its path, or a document opened by pdfOuvre, to the functions under
 * test. The checks cover page count, text extraction, merging, the title property, the page
 * collection and page sizes, rendering a page to a bitmap, and the error flag for a missing file.
 * Native graphics mode makes Robolectric produce real pixels, so the rendering test can inspect
 * the colours of the bitmap.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * PDF functions over the PDF library stand-in: page count, text, merge, document properties, pages and their size,
 * page rendering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDAPIPDFTest {

	/**
	 * A fresh folder is created for each test and removed after it, so file names such as a.pdf
	 * can be reused from test to test.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		// The flag is cleared so that the assertions on ErreurDetectee reflect only this test's
		// own calls.
		WDObjet.ErreurDetectee.setValeur(false);
	}

	/** A PDF of A6 pages, one per text, each text written in black at the top left. */
	static File creerPdf(File f, String titre, String... textes) throws Exception {
		// try-with-resources closes the document after it has been saved.
		try (PDDocument doc = new PDDocument()) {
			for (String texte : textes) {
				// An A6 page measures 105 × 148 mm, about 297.6 × 419.5 points.
				PDPage page = new PDPage(PDRectangle.A6);
				doc.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					cs.beginText();
					cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
					// PDF coordinates start at the bottom left, so height − 50 puts the baseline
					// 50 points below the top, 20 points in from the left.
					cs.newLineAtOffset(20, page.getMediaBox().getHeight() - 50);
					cs.showText(texte);
					cs.endText();
				}
			}
			// The title goes into the document information, where pdfOuvre later exposes it as
			// PROP_TITRE.
			PDDocumentInformation info = new PDDocumentInformation();
			info.setTitle(titre);
			doc.setDocumentInformation(info);
			doc.save(f);
		}
		// The file is returned so that callers can chain getPath.
		return f;
	}

	@Test
	public void pagesAndTextOfAFileAreRead() throws Exception {
		String chemin = creerPdf(dossier.newFile("a.pdf"), "A", "Station Nord", "Station Sud").getPath();

		assertEquals(2, WDAPIPDF.pdfNombreDePages(chemin).getInt());
		// The third argument appears between the pages' texts; the regex allows whitespace and
		// line breaks around each text, because extraction adds them.
		String texte = WDAPIPDF.pdfVersTexte(chemin, "", "<FIN>").getString();
		assertTrue(texte, texte.matches("(?s)\\s*Station Nord\\s*<FIN>\\s*Station Sud\\s*"));
		assertFalse(WDAPIPDF.pdfEstProtege(chemin).getBoolean());
	}

	@Test
	public void twoFilesAreMerged() throws Exception {
		String a = creerPdf(dossier.newFile("a.pdf"), "A", "Un", "Deux").getPath();
		String b = creerPdf(dossier.newFile("b.pdf"), "B", "Trois").getPath();
		String fusion = new File(dossier.getRoot(), "fusion.pdf").getPath();

		// The destination comes first, then the source files as WDChaine arguments.
		assertTrue(WDAPIPDF.pdfFusionne(fusion, new WDChaine(a), new WDChaine(b)).getBoolean());
		assertEquals(3, WDAPIPDF.pdfNombreDePages(fusion).getInt());
		// Runs of whitespace are collapsed to single spaces, because extraction puts line breaks
		// between pages.
		assertTrue(WDAPIPDF.pdfVersTexte(fusion).getString().replaceAll("\\s+", " ").trim().equals("Un Deux Trois"));
	}

	@Test
	public void anOpenedDocumentGivesItsPropertiesAndIsSaved() throws Exception {
		// The accented title checks that non-ASCII text survives the round trip.
		String a = creerPdf(dossier.newFile("a.pdf"), "Relevé", "Un").getPath();
		String copie = new File(dossier.getRoot(), "copie.pdf").getPath();

		WDObjet doc = WDAPIPDF.pdfOuvre(new WDChaine(a));
		assertEquals("Relevé", doc.getProp(EWDPropriete.PROP_TITRE).getString());
		// The copy is saved while the document is still open; pdfFerme comes after, and the copy
		// is then read again from its path.
		assertTrue(WDAPIPDF.pdfSauve(doc, copie).getBoolean());
		WDAPIPDF.pdfFerme(doc);
		assertEquals(1, WDAPIPDF.pdfNombreDePages(copie).getInt());
	}

	@Test
	public void anOpenedDocumentGivesItsPagesAndTheirTextElements() throws Exception {
		String a = creerPdf(dossier.newFile("a.pdf"), "A", "Un", "Deux").getPath();

		WDObjet doc = WDAPIPDF.pdfOuvre(new WDChaine(a));
		// The page collection is indexed from 1: get(1) and get(2) are the two pages.
		WDObjet pages = doc.getProp(EWDPropriete.PROP_PAGE);
		assertEquals(2, pages.getOccurrence().getInt());
		assertFalse(((IWDCollection) pages).isEmpty());
		// Page 2 holds one text element, from the single showText call.
		assertEquals(1, pages.get(2).getProp(EWDPropriete.PROP_ELEMENTTEXTE).getOccurrence().getInt());
		// an A6 page, in points
		assertEquals(298, pages.get(1).getProp(EWDPropriete.PROP_LARGEUR).getDouble(), 0);
		// The A6 box is 297.64 × 419.53 points, so with a delta of 0 the width and height must
		// come back rounded to 298 and 420.
		assertEquals(420, pages.get(1).getProp(EWDPropriete.PROP_HAUTEUR).getDouble(), 0);
		// None of these property reads may set the error flag.
		assertFalse(WDObjet.ErreurDetectee.getBoolean());
		WDAPIPDF.pdfFerme(doc);
	}

	@Test
	public void aPageIsRenderedToAnImage() throws Exception {
		String a = creerPdf(dossier.newFile("a.pdf"), "A", "Un", "MMMMMM").getPath();

		// Page 2 is rendered at 210 × 297 pixels; its wide "MMMMMM" text gives plenty of ink near
		// the top left.
		WDImage image = (WDImage) WDAPIPDF.pdfExtraitPage(a, 2, 210, 297);
		Bitmap bmp = image.getBitmap();
		assertNotNull(bmp);
		assertEquals(210, bmp.getWidth());
		// A pixel near the bottom-right corner is far from the text, so it must be the white
		// background.
		assertEquals(Color.WHITE, bmp.getPixel(200, 290));
		boolean encre = false;
		// The scale is 297/420 ≈ 0.71 pixel per point, so the baseline 50 points down lands near
		// row 35, inside the top 60 rows scanned; a red channel below 100 counts as dark ink.
		for (int x = 0; x < 210 && !encre; x++) {
			for (int y = 0; y < 60 && !encre; y++) {
				encre = Color.red(bmp.getPixel(x, y)) < 100;
			}
		}
		assertTrue("the text is drawn", encre);
	}

	@Test
	public void aFileNamedInTheCurrentDirectoryIsRendered() throws Exception {
		creerPdf(dossier.newFile("a.pdf"), "A", "Un");
		// With the temporary folder as current directory, the bare name "a.pdf" is resolved inside
		// it.
		WDApplicationManager.getInstance().setCurrentDirectory(dossier.getRoot().getPath());

		assertNotNull(((WDImage) WDAPIPDF.pdfExtraitPage("a.pdf", 1, 105, 148)).getBitmap());
		assertFalse(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void aMissingFileRaisesAnError() {
		// A missing file raises no exception here; the failure shows only through ErreurDetectee.
		WDAPIPDF.pdfNombreDePages(new File(dossier.getRoot(), "absent.pdf").getPath());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}
}
