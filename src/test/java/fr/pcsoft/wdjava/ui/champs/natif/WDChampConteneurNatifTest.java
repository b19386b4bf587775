/*
 * Tests a native view container placed in a window that Robolectric starts as an activity.
 * WDActiviteFenetre returns the static FenNatif.instance from getFenetre, so each test stores a
 * new window there before building the activity. The window creates its container in creerChamps,
 * then initialises it and adds it under its name in initialiserObjet. The @Before method installs
 * a WDAndroidApp on the Robolectric application before any window is built. The container counts
 * its calls to trtCreationVueNative so a test can check that the view is made once.
 */
package fr.pcsoft.wdjava.ui.champs.natif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * A native view container in a window: when the window is shown, the control's code creates its native view in
 * it (once); its value is the container's view id, and it takes no value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDChampConteneurNatifTest
{
	public static class FenNatif extends WDFenetre
	{
		/**
		 * Written by each test and read by the activity when it asks for its window.
		 */
		static FenNatif instance;
		Conteneur conteneur;

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				// Returns whatever the test stored last, so the activity shows the window built by
				// the current test.
				return instance;
			}
		}

		class Conteneur extends WDChampConteneurNatif
		{
			/**
			 * Calls to trtCreationVueNative; the show test expects exactly 1.
			 */
			int creations = 0;

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				// Binds the container to the FenNatif that encloses this inner class.
				setFenetre(FenNatif.this.getWDFenetreThis());
				setNom("CNV_Natif");
				setPositionInitiale(0, 0);
				setTailleInitiale(200, 100);
				setVisibleInitial(true);
				terminerInitialisation();
			}

			@Override
			public void trtCreationVueNative()
			{
				creations++;
				// Built with the container view's context and added as its child, which is where
				// the test reads it at index 0.
				final TextView vue = new TextView(getCompPrincipal().getContext());
				vue.setText("natif");
				((ViewGroup) getCompPrincipal()).addView(vue);
			}
		}

		@Override
		protected void creerChamps()
		{
			// Only creates the container; the window's initialiserObjet initialises and adds it.
			conteneur = new Conteneur();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Natif");
			setTailleInitiale(320, 240);
			conteneur.initialiserObjet();
			ajouter("CNV_Natif", conteneur);
			terminerInitialisation();
		}
	}

	@Before
	public void application() throws Exception
	{
		// Replaces the manager only when it is missing or bound to another context, so a matching
		// instance is reused across tests.
		if(WDApplicationManager.getInstance() == null || WDApplicationManager.getInstance().getContext() != RuntimeEnvironment.getApplication())
		{
			// The private static field instance is cleared by reflection before a new WDAndroidApp
			// is created.
			final java.lang.reflect.Field instance = WDApplicationManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			final WDAndroidApp app = new WDAndroidApp();
			// attachBaseContext is protected in ContextWrapper, so reflection gives the app the
			// Robolectric application as its base context before onCreate.
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
	}

	@Test
	public void nativeViewIsCreatedWhenTheWindowIsShown()
	{
		FenNatif.instance = new FenNatif();
		// setup drives the activity through its start-up calls up to resume, which shows the
		// window and its container.
		Robolectric.buildActivity(FenNatif.WDActiviteFenetre.class).setup().get();
		final FenNatif.Conteneur conteneur = FenNatif.instance.conteneur;
		final ViewGroup vue = (ViewGroup) conteneur.getCompPrincipal();
		assertEquals(1, conteneur.creations);
		assertEquals("natif", ((TextView) vue.getChildAt(0)).getText().toString());
		// The value is the container view's id, and that id finds the same view in the activity.
		assertEquals(vue.getId(), conteneur.getValeur().getInt());
		assertSame(vue, FenNatif.instance.getActivite().findViewById(vue.getId()));
	}

	@Test
	public void containerTakesNoValue()
	{
		FenNatif.instance = new FenNatif();
		Robolectric.buildActivity(FenNatif.WDActiviteFenetre.class).setup().get();
		try
		{
			FenNatif.instance.conteneur.setValeur(new WDChaine("x"));
			fail();
		}
		catch(WDException e)
		{
			// a native container has no value
		}
	}
}
