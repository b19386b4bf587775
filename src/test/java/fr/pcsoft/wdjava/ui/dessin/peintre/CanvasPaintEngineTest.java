package fr.pcsoft.wdjava.ui.dessin.peintre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The paint-pot fill of an image's drawing engine: the white area holding the point takes the new colour, up to the
 * black line that closes it, the other side staying white; a point outside the image fills nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasPaintEngineTest {

	private static BitmapImage imageCoupee() {
		Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		canvas.drawRect(10, 0, 11, 10, paint);
		return new BitmapImage(bitmap);
	}

	@Test
	public void remplitLaZoneDuPointJusquAuTrait() {
		BitmapImage image = imageCoupee();
		assertTrue(image.createEngine().fillRect(3, 4, Color.RED, -1, null));
		assertEquals(Color.RED, image.getPixel(0, 0));
		assertEquals(Color.RED, image.getPixel(9, 9));
		assertEquals(Color.BLACK, image.getPixel(10, 5));
		assertEquals(Color.WHITE, image.getPixel(15, 5));
	}

	@Test
	public void remplitUneImageTransparenteJusquAuTrait() {
		// transparent black and the opaque black line are two colours
		BitmapImage image = imageCoupee();
		((Bitmap) image.getBitmap()).eraseColor(Color.TRANSPARENT);
		new Canvas((Bitmap) image.getBitmap()).drawRect(10, 0, 11, 10, new Paint());
		assertTrue(image.createEngine().fillRect(3, 4, Color.RED, -1, null));
		assertEquals(Color.RED, image.getPixel(0, 0));
		assertEquals(Color.BLACK, image.getPixel(10, 5));
		assertEquals(Color.TRANSPARENT, image.getPixel(15, 5));
	}

	@Test
	public void remplitAussiUneImageChargee() {
		// a decoded image is not mutable: the engine draws on a copy, which the image must then hold
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		((Bitmap) imageCoupee().getBitmap()).compress(Bitmap.CompressFormat.PNG, 100, png);
		BitmapImage image = BitmapImage.decodeByteArray(png.toByteArray(), -1, -1);
		assertTrue(image.createEngine().fillRect(3, 4, Color.RED, -1, null));
		assertEquals(Color.RED, image.getPixel(0, 0));
	}

	@Test
	public void leRemplissageDeSecoursVaJusquAuxBords() {
		// the fill used when memory runs out reaches the first and the last column
		BitmapImage image = imageCoupee();
		Bitmap bitmap = (Bitmap) image.getBitmap();
		new FloodFillTask(null, bitmap, 3, 4, Color.RED, -1).runFallback();
		new FloodFillTask(null, bitmap, 15, 4, Color.BLUE, -1).runFallback();
		assertEquals(Color.RED, image.getPixel(0, 0));
		assertEquals(Color.BLUE, image.getPixel(19, 9));
		assertEquals(Color.BLACK, image.getPixel(10, 5));
	}

	@Test
	public void pointHorsImage() {
		BitmapImage image = imageCoupee();
		assertFalse(image.createEngine().fillRect(25, 4, Color.RED, -1, null));
		assertEquals(Color.WHITE, image.getPixel(0, 0));
	}
}
