/*
 * Checks that a filled RoundRectCadre draws with the transparency set by setAlpha, by catching the
 * Paint in a Canvas subclass. GraphicsMode NATIVE gives real Paint behaviour.
 */
package fr.pcsoft.wdjava.ui.cadre;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A filled rounded frame is painted in its background colour with the frame's transparency.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundRectCadreTest {

	@Test
	public void aFilledFrameIsPaintedWithItsTransparency() {
		// -1 can never be a Paint alpha, so 128 at the end can only come from a drawRoundRect
		// call.
		final int[] alpha = { -1 };
		Canvas canvas = new Canvas() {
			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				alpha[0] = paint.getAlpha();
			}
		};
		RoundRectCadre cadre = new RoundRectCadre(0, Color.RED, 4, 4, true);
		cadre.setAlpha(128);

		// The frame is drawn at 20 × 10. 128 must reach the paint used for the rounded rectangle.
		cadre.drawShapeWithPath(canvas, 0, 0, 20, 10, null);

		assertEquals(128, alpha[0]);
	}
}
