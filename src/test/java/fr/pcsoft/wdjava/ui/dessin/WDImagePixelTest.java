package fr.pcsoft.wdjava.ui.dessin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * IMAGE[x][y], as the generated code indexes an Image value: the pixel (x, y) from 1, read and written in WL
 * colours; a pixel outside the image is an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDImagePixelTest {

	@Test
	public void pixelsAreReadAndWrittenByColumnAndRow() {
		Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		bitmap.setPixel(1, 2, Color.RED);
		WDImage image = new WDImage(bitmap);

		// WL colours are 0xBBGGRR
		assertEquals(0x0000FF, image.get(2).get(3).getInt());
		image.get(1).get(1).setValeur(new WDEntier4(0xFF0000));
		assertEquals(Color.BLUE, bitmap.getPixel(0, 0));

		try {
			image.get(5).get(1);
			fail();
		} catch (WDException e) {
			// x = 5 is outside an image 4 pixels wide
		}
	}
}
