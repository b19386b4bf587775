/*
 * Checks an image control's gestures inside a window opened through a Robolectric activity. The
 * activity finds its window through the static instance, so ouvrir sets it before building the
 * activity, then gives the image a plain red drawable and lays it out at 200 by 200. The gesture
 * listener is called directly, and the main looper is run afterwards so that the work it posts
 * finishes before the assertions.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * An image control in a window: a fling on it runs its gesture code (1124) with the speeds, a double tap on an
 * image zoomed beyond the double-tap zoom brings it back to it; a greyed image runs no gesture code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDChampImageGestureTest
{
	public static class FenImage extends WDFenetre
	{
		/**
		 * Read by WDActiviteFenetre, which Robolectric builds with no arguments, so it must be set
		 * before each activity is built.
		 */
		static FenImage instance;
		ImgPhoto image;

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return instance;
			}
		}

		class ImgPhoto extends WDChampImage
		{
			int vitesseX = 0;

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(FenImage.this.getWDFenetreThis());
				setNom("IMG_Photo");
				setPositionInitiale(0, 0);
				setTailleInitiale(200, 200);
				setVisibleInitial(true);
				terminerInitialisation();
			}

			@Override
			protected WDObjet executerTraitement(int idTraitement)
			{
				// Code 1124 is handled here and never passed to the parent: the first P-code
				// parameter is stored as an int. The fling below passes 1500 as its horizontal
				// speed and expects to find it here.
				if(idTraitement == 1124)
				{
					vitesseX = getParametresPCode()[0].getInt();
					return null;
				}
				return super.executerTraitement(idTraitement);
			}
		}

		@Override
		protected void creerChamps()
		{
			image = new ImgPhoto();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Image");
			setTailleInitiale(320, 240);
			image.initialiserObjet();
			ajouter("IMG_Photo", image);
			terminerInitialisation();
		}
	}

	@Before
	public void application() throws Exception
	{
		// The manager is rebuilt when it is missing or bound to another application context. Its
		// static instance field is cleared by reflection before a new app is attached and created.
		if(WDApplicationManager.getInstance() == null || WDApplicationManager.getInstance().getContext() != RuntimeEnvironment.getApplication())
		{
			final java.lang.reflect.Field instance = WDApplicationManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			final WDAndroidApp app = new WDAndroidApp();
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
	}

	private static FenImage.ImgPhoto ouvrir()
	{
		FenImage.instance = new FenImage();
		Robolectric.buildActivity(FenImage.WDActiviteFenetre.class).setup().get();
		final FenImage.ImgPhoto image = FenImage.instance.image;
		image.applyDrawable(new ColorDrawable(Color.RED));
		final View vue = image.getCompPrincipal();
		vue.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		vue.layout(0, 0, 200, 200);
		return image;
	}

	private static void fling(FenImage.ImgPhoto image)
	{
		// A left-to-right stroke from x 20 to x 180 over 50 ms; the test checks only the speeds
		// passed to onFling, 1500 and 0.
		final MotionEvent debut = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 100, 0);
		final MotionEvent fin = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 180, 100, 0);
		new ImageGestureListener(image.imageView).onFling(debut, fin, 1500, 0);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void flingRunsTheGestureCodeAndDoubleTapZoomsBack()
	{
		final FenImage.ImgPhoto image = ouvrir();
		image.setAvecZoom(true);
		fling(image);
		assertEquals(1500, image.vitesseX);

		// zoomed beyond the double-tap zoom, a double tap brings the image back to it
		image.imageView.setScale(3f, 100, 100);
		// The double tap at the centre, where the scale of 3 was applied, must bring the scale
		// back to doubleTapScale within 0.01, with zoom still enabled.
		new ImageGestureListener(image.imageView).onDoubleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(image.imageView.doubleTapScale, image.imageView.getCurrentScale(), 0.01f);
		assertTrue(image.getAvecZoom().getBoolean());
	}

	@Test
	public void greyedImageRunsNoGestureCode()
	{
		final FenImage.ImgPhoto image = ouvrir();
		// With state 1 set on the image, the fling leaves the recorded speed at 0.
		image.setEtat(1);
		fling(image);
		assertEquals(0, image.vitesseX);
	}
}
