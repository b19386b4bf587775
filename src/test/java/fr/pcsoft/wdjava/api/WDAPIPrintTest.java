/*
 * Tests of the low-level print functions, which keep a shared state of position, line height and
 * pages between calls; iRaz before and after each test keeps that state from leaking into the next
 * one. EnregistreurImpression, declared as a Robolectric shadow in @Config, replaces the device's
 * PrintManager.print and only records the adapter it receives, so a test can call onLayout itself
 * and count the pages. One test reads the private page list of the runtime's own PrintManager by
 * reflection to check the pixels of a drawn line.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CancellationSignal;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import fr.pcsoft.wdjava.core.WDObjet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Low-level printing (i* functions): positions move with the printed text, zones cut their text, pages follow
 * and go to the print framework.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = WDAPIPrintTest.EnregistreurImpression.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDAPIPrintTest {

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		// The flag is cleared so that the check after iFinImprime sees only errors from that test.
		WDObjet.ErreurDetectee.setValeur(false);
		WDAPIPrint.iRaz();
	}

	@After
	public void tearDown() {
		// Resetting again after the test keeps pages and positions from reaching the next one.
		WDAPIPrint.iRaz();
	}

	@Test
	public void printedTextMovesThePosition() {
		// The height of one line of text is used below as the expected vertical step.
		double hauteur = WDAPIPrint.iHauteurTexte("Station").getDouble();
		assertTrue(hauteur > 0);

		// iImprimeMot stays on the same line: Y stays at 0 and X moves by the width of the word.
		WDAPIPrint.iImprimeMot("Station");
		assertEquals(0.0, WDAPIPrint.iPosY().getDouble(), 1e-9);
		assertEquals(WDAPIPrint.iLargeurTexte("Station").getDouble(), WDAPIPrint.iPosX().getDouble(), 1e-6);

		// iImprime ends the line: X returns to 0 and Y moves down one line height.
		WDAPIPrint.iImprime(" Nord");
		assertEquals(0.0, WDAPIPrint.iPosX().getDouble(), 1e-9);
		assertEquals(hauteur, WDAPIPrint.iPosY().getDouble(), 1e-6);
	}

	@Test
	public void aPositionSetBeforeTheFirstTextIsKept() {
		// A position set before any text is the starting point: Y stays 30 and X becomes 50 plus
		// the word's width.
		WDAPIPrint.iPosX(50);
		WDAPIPrint.iPosY(30);
		WDAPIPrint.iImprimeMot("Station");
		assertEquals(30.0, WDAPIPrint.iPosY().getDouble(), 1e-9);
		assertEquals(50 + WDAPIPrint.iLargeurTexte("Station").getDouble(), WDAPIPrint.iPosX().getDouble(), 1e-6);
	}

	@Test
	public void aZoneTooSmallGivesTheFirstCharacterNotPrinted() {
		double ligne = WDAPIPrint.iHauteurTexte("Un").getDouble();
		// A zone of 3 line heights holds both lines, so 0 is returned; with 1.5 line heights only
		// "Un" fits, and the result is the 1-based position of the first character not printed:
		// U=1, n=2, \n=3, D=4.
		assertEquals(0, WDAPIPrint.iImprimeZone("Un\nDeux", 10, 10, 100, 3 * ligne).getInt());
		assertEquals(4, WDAPIPrint.iImprimeZone("Un\nDeux", 10, 10, 100, 1.5 * ligne).getInt());
		// With \r\n the line break takes two characters, so "Deux" starts at 5.
		assertEquals(5, WDAPIPrint.iImprimeZone("Un\r\nDeux", 10, 10, 100, 1.5 * ligne).getInt());
		// A width of "Un" plus 1 cannot hold "Un Deux", so the text wraps onto two lines.
		assertEquals(2 * ligne, WDAPIPrint.iHauteurZone("Un Deux", WDAPIPrint.iLargeurTexte("Un").getDouble() + 1).getDouble(), 1e-6);
	}

	@Test
	public void aNewPageIsCounted() {
		WDAPIPrint.iImprime("Page 1");
		// The page break makes the following text land on page 2.
		WDAPIPrint.iSautePage();
		WDAPIPrint.iImprime("Page 2");
		assertEquals(2, WDAPIPrint.iNumPage().getInt());
	}

	@Test
	public void theEndOfPrintingSendsThePagesToThePrintFramework() {
		WDAPIPrint.iImprime("Relevé");
		WDAPIPrint.iSautePage();
		WDAPIPrint.iImprime("Suite");
		// iFinImprime hands the document to the device's PrintManager, which the shadow records
		// instead of printing.
		WDAPIPrint.iFinImprime();
		assertFalse(WDObjet.ErreurDetectee.getBoolean());

		final PrintDocumentInfo[] info = new PrintDocumentInfo[1];
		// onLayout is called directly with default attributes, and the callback captures the
		// PrintDocumentInfo it reports.
		EnregistreurImpression.document.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
			@Override
			public void onLayoutFinished(PrintDocumentInfo i, boolean changed) {
				info[0] = i;
			}
		}, null);
		// One page break gives two pages.
		assertEquals(2, info[0].getPageCount());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aLineIsDrawnInItsColour() throws Exception {
		WDAPIPrint.iLigne(10, 20, 100, 20, 0x0000FF, 2.0);

		// This is the runtime's own PrintManager, named in full because android.print.PrintManager
		// is imported.
		final Field pages = fr.pcsoft.wdjava.print.PrintManager.class.getDeclaredField("pages");
		pages.setAccessible(true);
		// At 144 dpi, 20 mm is 20 × 144 / 25.4 ≈ 113.4, which gives row 113; column 300 is about
		// 53 mm, between the line's ends at 10 and 100 mm.
		final Bitmap page = ((List<Bitmap>) pages.get(fr.pcsoft.wdjava.print.PrintManager.getInstance())).get(0);
		// pages at 144 dpi: the middle of the line, 20 mm from the top
		assertEquals(Color.RED, page.getPixel(300, Math.round(20 * 144 / 25.4f)));
	}

	/** The print service of the device: records the document handed to it. */
	@Implements(PrintManager.class)
	public static class EnregistreurImpression {
		/**
		 * Static so that the test can reach the adapter after iFinImprime returns; each print call
		 * overwrites it.
		 */
		static PrintDocumentAdapter document;

		/**
		 * Under Robolectric this replaces PrintManager.print: the adapter is recorded and no print
		 * job is returned.
		 */
		@Implementation
		protected PrintJob print(String nomTravail, PrintDocumentAdapter adaptateur, PrintAttributes attributs) {
			document = adaptateur;
			return null;
		}
	}
}
