/*
 * Exercises the runtime's URI, kiosk, barcode and album functions against Robolectric shadows. The
 * shadow content resolver serves registered streams and records inserts, and the shadow
 * application reports registered receivers and can refuse intents no activity handles. Native
 * graphics mode lets Bitmap write real PNG files for decoding. setUp resets the global
 * ErreurDetectee flag, so each assertion on it reflects only the calls of that test. Tests that
 * need a current activity build one and hand it to ActivityManager2.initActivity before calling
 * the API.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.uri.WDUri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * URI functions on the content resolver, kiosk mode on the current activity, and barcode decoding with ZXing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDAPIUriCodeBarresTest {

	/**
	 * Application of the current Robolectric run, fetched in setUp; its content resolver and
	 * shadow are what the tests configure and inspect.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		app = RuntimeEnvironment.getApplication();
		// The error flag is global, so without this reset a flag raised by an earlier test could
		// satisfy the assertions here.
		WDObjet.ErreurDetectee.setValeur(false);
	}

	@Test
	public void uriContentIsCopiedToAFileAndTheMimeTypeRead() throws Exception {
		Uri uri = Uri.parse("content://fr.pcsoft.test/stations.csv");
		ContentResolver resolver = app.getContentResolver();
		// The shadow resolver returns this stream when the URI is opened, so no content provider
		// has to exist.
		shadowOf(resolver).registerInputStream(uri, new ByteArrayInputStream("ON1;OFF2".getBytes(StandardCharsets.UTF_8)));
		File cible = File.createTempFile("uri", ".csv");

		WDAPIUri.uriVersFichier(new WDUri(uri), cible.getPath(), null);
		assertEquals("ON1;OFF2", new String(Files.readAllBytes(cible.toPath()), StandardCharsets.UTF_8));

		// A URI the resolver knows nothing about gives an empty string and raises the error flag
		// instead of throwing.
		WDObjet info = WDAPIUri.uriRecupereInfo(new WDChaine("content://fr.pcsoft.test/inconnu"), 7);
		assertEquals("", info.getString());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}

	@Test
	public void selectorWithoutAPickerAppIsAnErrorAndLeavesNoReceiver() {
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
		// With checkActivities(true) the shadow rejects an intent that no activity resolves, as on
		// a device with no picker app.
		shadowOf(app).checkActivities(true);
		// The receiver count taken before the call is compared after it, so any receiver
		// registered to wait for the result must be removed again on the failure path.
		int recepteurs = shadowOf(app).getRegisteredReceivers().size();
		try {
			// The failure may surface as an exception or only through the flag; both are accepted
			// and the flag is checked afterwards.
			WDAPIUri.uriSelecteur(null);
		} catch (RuntimeException e) {
			// the error is raised as an exception
		}
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertEquals(recepteurs, shadowOf(app).getRegisteredReceivers().size());
	}

	@Test
	public void kioskModeLocksAndUnlocksTheCurrentActivity() {
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
		// kiosqueActive is expected to start lock task mode on the activity registered as current,
		// and kiosqueDesactive to stop it.
		WDAPIKiosk.kiosqueActive();
		assertTrue(shadowOf(activite).isLockTask());
		WDAPIKiosk.kiosqueDesactive();
		assertFalse(shadowOf(activite).isLockTask());
	}

	@Test
	public void qrCodeImageIsDecodedAndANonImageIsAnError() throws Exception {
		// ZXing encodes the text as a 200 by 200 module matrix, one module per pixel of the bitmap
		// below.
		BitMatrix m = new QRCodeWriter().encode("https://linkhyb.example/station/12", BarcodeFormat.QR_CODE, 200, 200);
		Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// Each true module becomes an opaque black pixel, each false one opaque white.
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
		File png = File.createTempFile("qrcode", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect on the pixels.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		WDCodeBarres cb = WDAPICodeBarres.cbDecode(new WDChaine(png.getPath())).checkType(WDCodeBarres.class);
		assertEquals("https://linkhyb.example/station/12", cb.getContent());
		assertEquals(23, cb.getProp(EWDPropriete.PROP_TYPECODEBARRES).getInt());
		// The decoded content starting with https is expected to be classified as a URL.
		assertEquals(WDCodeBarres.CONTENU_URL, cb.getProp(EWDPropriete.PROP_TYPECONTENU).getInt());

		File texte = File.createTempFile("pasimage", ".txt");
		Files.write(texte.toPath(), "texte".getBytes(StandardCharsets.UTF_8));
		// vide stays null if cbDecode throws, so both a thrown error and a returned empty barcode
		// satisfy the final assertion.
		WDObjet vide = null;
		try {
			vide = WDAPICodeBarres.cbDecode(new WDChaine(texte.getPath()));
		} catch (RuntimeException e) {
			// the error is raised as an exception
		}
		assertTrue(vide == null || vide.checkType(WDCodeBarres.class).getContent().isEmpty());
	}

	@Test
	public void captureWithoutAReaderAppIsAnErrorAndLeavesNoReceiver() {
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
		// Same setup as the selector test: no reader app can resolve the capture intent.
		shadowOf(app).checkActivities(true);
		int recepteurs = shadowOf(app).getRegisteredReceivers().size();
		try {
			WDAPICodeBarres.cbCapture();
		} catch (RuntimeException e) {
			// the error is raised as an exception
		}
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertEquals(recepteurs, shadowOf(app).getRegisteredReceivers().size());
	}

	@Test
	public void imageIsAddedToTheAlbumAndANonImageIsRefused() throws Exception {
		Bitmap b = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		File png = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// One byte buffer is registered as the output stream for image row ids 1 and 2, so the
		// written bytes land in it whichever of these ids the insert returns.
		java.io.ByteArrayOutputStream album = new java.io.ByteArrayOutputStream();
		for (int id = 1; id <= 2; id++) {
			shadowOf(app.getContentResolver()).registerOutputStream(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), album);
		}
		assertTrue(WDAPIAlbum.albumSauve(new WDChaine(png.getPath())).getBoolean());
		// The album copy must hold exactly as many bytes as the source file.
		assertEquals(png.length(), album.size());
		// The first recorded insert carries the display name and MIME type that the album entry
		// was created with.
		android.content.ContentValues ajout = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals(png.getName(), ajout.getAsString(android.provider.MediaStore.Images.Media.DISPLAY_NAME));
		assertEquals("image/png", ajout.getAsString(android.provider.MediaStore.Images.Media.MIME_TYPE));

		File texte = File.createTempFile("pasimage", ".txt");
		Files.write(texte.toPath(), "texte".getBytes(StandardCharsets.UTF_8));
		// A text file is refused: albumSauve returns false and raises the error flag.
		assertFalse(WDAPIAlbum.albumSauve(new WDChaine(texte.getPath())).getBoolean());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
	}
}
