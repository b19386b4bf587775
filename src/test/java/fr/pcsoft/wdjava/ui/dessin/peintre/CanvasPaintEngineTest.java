package fr.pcsoft.wdjava.ui.dessin.peintre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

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
	public void pointHorsImage() {
		BitmapImage image = imageCoupee();
		assertFalse(image.createEngine().fillRect(25, 4, Color.RED, -1, null));
		assertEquals(Color.WHITE, image.getPixel(0, 0));
	}
}
