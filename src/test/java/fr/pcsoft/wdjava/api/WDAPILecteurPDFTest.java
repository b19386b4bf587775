/*
 * Builds a window holding one PDF viewer the way generated code does, shows it in a Robolectric
 * activity with native graphics, and drives the viewer through WDAPILecteurPDF. Documents come
 * from WDAPIPDFTest.creerPdf in a temporary folder, and the page count asserted shows one page per
 * line given after the title. Page images are produced off the main thread, so dessiner repeatedly
 * idles the main looper and redraws the view until dark pixels appear. Touch tests replay
 * MotionEvents with chosen timestamps. Two checks read private state by reflection: the view's
 * tile cache and the native handle map of PdfiumLibrary.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.pdf.PageImage;
import fr.pcsoft.wdjava.pdf.PdfiumLibrary;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.pdf.PdfView;
import fr.pcsoft.wdjava.ui.champs.pdf.WDChampLecteurPDF;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * A PDF viewer control in a window, built as generated code builds a control: it shows the pages of a PDF,
 * gives its page count and current page, goes to a page, and WDAPILecteurPDF drives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDAPILecteurPDFTest {

	/**
	 * Robolectric creates the activity from its class alone, so the window it shows is passed
	 * through the static instance, which is set before the activity is built.
	 */
	public static class FenPdf extends WDFenetre {
		static FenPdf instance;
		Lecteur lecteur;

		public static class WDActiviteFenetre extends WDActivite {
			@Override
			protected WDFenetre getFenetre() {
				return instance;
			}
		}

		/**
		 * Places the viewer at 0,0 with the window's own size, 320 by 460, so it fills the window.
		 */
		class Lecteur extends WDChampLecteurPDF {
			@Override
			public void initialiserObjet() {
				super.initialiserObjet();
				setFenetre(FenPdf.this.getWDFenetreThis());
				setNom("PDF_Lecteur");
				setPositionInitiale(0, 0);
				setTailleInitiale(320, 460);
				setVisibleInitial(true);
				terminerInitialisation();
			}
		}

		/**
		 * initialiserObjet below initialises and adds lecteur, which this method makes.
		 */
		@Override
		protected void creerChamps() {
			lecteur = new Lecteur();
		}

		@Override
		public void initialiserObjet() {
			super.initialiserObjet();
			setNom("FEN_Pdf");
			setTailleInitiale(320, 460);
			lecteur.initialiserObjet();
			// Registered under the same name the viewer gives itself.
			ajouter("PDF_Lecteur", lecteur);
			terminerInitialisation();
		}
	}

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private WDChampLecteurPDF lecteur;

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		// Reset so that an error left by an earlier test cannot satisfy the assertions on
		// ErreurDetectee.
		WDObjet.ErreurDetectee.setValeur(false);
		FenPdf.instance = new FenPdf();
		// visible() attaches the activity's views to a window, which gives the viewer the laid-out
		// size asserted below.
		Robolectric.buildActivity(FenPdf.WDActiviteFenetre.class).setup().visible();
		lecteur = FenPdf.instance.lecteur;
	}

	/** Runs the main thread's tasks until the view has drawn ink (the page images come from the render thread). */
	private static Bitmap dessiner(PdfView vue) throws InterruptedException {
		// Same size as the view; each try redraws over gray, so a dark pixel must come from the
		// page.
		Bitmap image = Bitmap.createBitmap(vue.getWidth(), vue.getHeight(), Bitmap.Config.ARGB_8888);
		for (int essai = 0; essai < 100; essai++) {
			shadowOf(Looper.getMainLooper()).idle();
			image.eraseColor(Color.GRAY);
			vue.draw(new Canvas(image));
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					// Gray has red 136 and white 255, so red under 60 marks ink. There are up to
					// 100 tries 50 ms apart, about 5 seconds, and the last image is returned even
					// without ink.
					if (Color.red(image.getPixel(x, y)) < 60) {
						return image;
					}
				}
			}
			Thread.sleep(50);
		}
		return image;
	}

	@Test
	public void theViewerShowsTheDocumentAndGoesToItsPages() throws Exception {
		String chemin = WDAPIPDFTest.creerPdf(dossier.newFile("releve.pdf"), "Relevé", "Station Nord", "Station Sud", "Station Est").getPath();

		assertTrue(WDAPILecteurPDF.lecteurPDFOuvre(lecteur, new WDChaine(chemin)).getBoolean());
		PdfView vue = lecteur.getView();
		assertTrue(vue.getWidth() > 0);
		assertEquals(3, lecteur.getProp(EWDPropriete.PROP_NBPAGES).getInt());
		assertEquals(1, lecteur.getProp(EWDPropriete.PROP_PAGECOURANTE).getInt());

		// the first page is drawn: white paper with the text in black ink
		Bitmap image = dessiner(vue);
		// Five pixels in from the right edge at mid-height is expected to be blank paper.
		assertEquals(Color.WHITE, image.getPixel(vue.getWidth() - 5, vue.getHeight() / 2));
		boolean encre = false;
		for (int y = 0; y < image.getHeight() && !encre; y++) {
			for (int x = 0; x < image.getWidth() && !encre; x++) {
				encre = Color.red(image.getPixel(x, y)) < 60;
			}
		}
		assertTrue("the page's text is drawn", encre);

		// go to page 2, then search the document's text
		lecteur.setProp(EWDPropriete.PROP_PAGECOURANTE, new WDEntier4(2));
		assertEquals(2, lecteur.getProp(EWDPropriete.PROP_PAGECOURANTE).getInt());
		// The search succeeds for text on a page and fails for text on no page, and neither call
		// raises an error.
		assertTrue(WDAPILecteurPDF.lecteurPDFRecherchePremier(lecteur, "Sud").getBoolean());
		assertFalse(WDAPILecteurPDF.lecteurPDFRecherchePremier(lecteur, "Ouest").getBoolean());
		assertFalse(WDObjet.ErreurDetectee.getBoolean());

		WDAPILecteurPDF.lecteurPDFFerme(lecteur);
		// Closing leaves no document, hence 0 pages.
		assertEquals(0, lecteur.getProp(EWDPropriete.PROP_NBPAGES).getInt());
	}

	@Test
	public void aTapThatStopsAFlingShowsThePagesReached() throws Exception {
		String chemin = WDAPIPDFTest.creerPdf(dossier.newFile("releve.pdf"), "Relevé", "Station Nord", "Station Sud", "Station Est").getPath();
		assertTrue(WDAPILecteurPDF.lecteurPDFOuvre(lecteur, new WDChaine(chemin)).getBoolean());
		PdfView vue = lecteur.getView();
		dessiner(vue);

		// a quick upward swipe flings the document past its first page...
		long t = SystemClock.uptimeMillis();
		// A 250-pixel upward drag in 30 ms, which the assertion below requires to fling past page
		// 1.
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 400, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 160, 300, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 150, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 160, 150, 0));
		// Advances the looper clock by 300 ms so the fling runs; computeScroll then applies the
		// scroller's position to the view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		vue.computeScroll();
		assertTrue(lecteur.getProp(EWDPropriete.PROP_PAGECOURANTE).getInt() > 1);

		// ...and a tap stops it there: the pages in sight are drawn
		t = SystemClock.uptimeMillis();
		// A down and an up at one point within 10 ms make a tap.
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 160, 200, 0));
		Bitmap image = dessiner(vue);
		boolean encre = false;
		for (int y = 0; y < image.getHeight() && !encre; y++) {
			for (int x = 0; x < image.getWidth() && !encre; x++) {
				encre = Color.red(image.getPixel(x, y)) < 60;
			}
		}
		assertTrue("the text of the pages in sight is drawn", encre);
	}

	@Test
	public void aZoomedPageDraggedToItsRightEdgeIsDrawnInTilesOfTheTileSize() throws Exception {
		String chemin = WDAPIPDFTest.creerPdf(dossier.newFile("releve.pdf"), "Relevé", "Station Nord").getPath();
		assertTrue(WDAPILecteurPDF.lecteurPDFOuvre(lecteur, new WDChaine(chemin)).getBoolean());
		PdfView vue = lecteur.getView();
		dessiner(vue);

		// zoomed in, the page is 7 tiles wide: the user drags it to its right edge
		lecteur.setProp(EWDPropriete.PROP_FACTEURZOOM, new WDEntier4(240));
		long t = SystemClock.uptimeMillis();
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		// Sixteen moves 100 pixels apart take the finger from x 300 to x -1300, a 1600-pixel drag
		// to the left that brings the page's right edge into view.
		for (int i = 1; i <= 16; i++) {
			vue.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 300 - 100 * i, 200, 0));
		}
		vue.dispatchTouchEvent(MotionEvent.obtain(t, t + 170, MotionEvent.ACTION_UP, -1300, 200, 0));
		// a tap stops the fling there
		vue.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 200, MotionEvent.ACTION_DOWN, 160, 200, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 210, MotionEvent.ACTION_UP, 160, 200, 0));

		// the tiles of the last column are no wider than the others
		Object cache = ReflectionHelpers.getField(vue, "bitmapCache");
		Bitmap bord = null;
		for (int essai = 0; essai < 200 && bord == null; essai++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Object tuile : (List<?>) ReflectionHelpers.callInstanceMethod(cache, "snapshot")) {
				// A tile whose rect starts past 0.8 lies in the page's rightmost part. The loop
				// waits up to 200 times 50 ms, idling the main looper, for the render thread to
				// produce it.
				if (((PageImage) tuile).getRect() != null && ((PageImage) tuile).getRect().getLeft() > 0.8f) {
					bord = ((PageImage) tuile).getBitmap();
				}
			}
			Thread.sleep(50);
		}
		// Tiles are 256 pixels wide, and the last column must not come out wider.
		assertEquals(256, bord.getWidth());
	}

	/** The native iterators open (searches, text rectangles, links) in the PDF library. */
	private static int iterateursOuverts() {
		// Private static map of native handles; values of class Cursor are the open iterators
		// counted here.
		Map<?, ?> ouverts = ReflectionHelpers.getStaticField(PdfiumLibrary.class, "handles");
		int n = 0;
		// The count is taken under the PdfiumLibrary class monitor because other threads, such as
		// the render thread, may use the library meanwhile.
		synchronized (PdfiumLibrary.class) {
			for (Object o : ouverts.values()) {
				n += o.getClass().getSimpleName().equals("Cursor") ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void highlightingATextLeavesNoSearchOpen() throws Exception {
		String chemin = WDAPIPDFTest.creerPdf(dossier.newFile("releve.pdf"), "Relevé", "Station Nord", "Station Sud").getPath();
		assertTrue(WDAPILecteurPDF.lecteurPDFOuvre(lecteur, new WDChaine(chemin)).getBoolean());
		int avant = iterateursOuverts();

		// Both lines hold "Station", so 2 matches are highlighted; the Cursor count must be the
		// same before and after.
		assertEquals(2, WDAPILecteurPDF.lecteurPDFSurligne(lecteur, "Station", new WDEntier4(0x00FFFF), 0).getInt());
		assertEquals("the search of the highlight is released", avant, iterateursOuverts());
	}

	@Test
	public void aMissingFileIsNotOpened() {
		// A path in the temporary folder that was never created: opening fails, sets
		// ErreurDetectee and leaves 0 pages.
		assertFalse(WDAPILecteurPDF.lecteurPDFOuvre(lecteur, new WDChaine(new File(dossier.getRoot(), "absent.pdf").getPath())).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertEquals(0, lecteur.getProp(EWDPropriete.PROP_NBPAGES).getInt());
	}
}
