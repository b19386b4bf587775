/*
 * Opens a window with two entry fields whose screen order and navigation order differ, as set by
 * their NumTab values. It then asks the decor view for forward focus, as the system does, and
 * checks which field's main view ends up focused. The static etatDeuxieme is read in creerChamps,
 * so ouvrir sets it before building the window to choose the lower field's state. The static
 * instance is what the test activity returns from getFenetre, so it too is set before the activity
 * is built.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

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
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;

/**
 * A window without automatic scrollbars shows its controls in a frame that gives the initial focus to the first
 * control of the navigation order (NumTab), not to the first one on the screen; a greyed control is passed over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FocusInitialTest
{
	public static class FenSaisie extends WDFenetre
	{
		static FenSaisie instance;
		/**
		 * Read when the fields are created, so it must be set before the window is built; each
		 * call to ouvrir sets it again.
		 */
		static int etatDeuxieme = Champ.ETAT_ACTIF;
		Saisie premiere;
		Saisie deuxieme;

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return instance;
			}
		}

		/**
		 * Entry field set up as generated code does, from the values given to its constructor;
		 * setNumTab places it in the navigation order.
		 */
		class Saisie extends WDChampSaisieSimple
		{
			final String nom;
			final int y;
			final int numTab;
			final int etat;

			/**
			 * The constructor only stores the values; initialiserObjet applies them once the
			 * window calls it after creerChamps.
			 */
			Saisie(String nom, int y, int numTab, int etat)
			{
				this.nom = nom;
				this.y = y;
				this.numTab = numTab;
				this.etat = etat;
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(FenSaisie.this.getWDFenetreThis());
				setNom(nom);
				setPositionInitiale(0, y);
				setTailleInitiale(200, 40);
				setValeurInitiale("");
				setNumTab(numTab);
				setEtatInitial(etat);
				activerEcoute();
				terminerInitialisation();
			}
		}

		@Override
		protected void creerChamps()
		{
			// the first on the screen is the second in the navigation order
			premiere = new Saisie("SAI_Haut", 0, 2, Champ.ETAT_ACTIF);
			// SAI_Bas lies 60 below the top field but has NumTab 1, so it comes first in the
			// navigation order.
			deuxieme = new Saisie("SAI_Bas", 60, 1, etatDeuxieme);
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Saisie");
			setTailleInitiale(320, 240);
			// Each field is initialised before ajouter adds it, and the window finishes its own
			// initialisation last.
			premiere.initialiserObjet();
			ajouter("SAI_Haut", premiere);
			deuxieme.initialiserObjet();
			ajouter("SAI_Bas", deuxieme);
			terminerInitialisation();
		}
	}

	@Before
	public void application() throws Exception
	{
		// The manager is rebuilt only when none exists or its context is not the current
		// Robolectric application; otherwise the existing one is reused.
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

	private static boolean aLeFocus(Champ champ)
	{
		// hasFocus is also true when a descendant of the main view holds the focus.
		return champ.getCompPrincipal().hasFocus();
	}

	private static FenSaisie ouvrir(int etatDeuxieme)
	{
		FenSaisie.etatDeuxieme = etatDeuxieme;
		FenSaisie.instance = new FenSaisie();
		final WDActivite activite = Robolectric.buildActivity(FenSaisie.WDActiviteFenetre.class).setup().get();
		// the screen takes the focus forward, as the system does when the window is shown
		activite.getWindow().getDecorView().requestFocus(View.FOCUS_FORWARD);
		return FenSaisie.instance;
	}

	@Test
	public void firstControlOfTheNavigationOrderTakesTheFocus()
	{
		final FenSaisie fenetre = ouvrir(Champ.ETAT_ACTIF);
		// With both fields active, the focus goes to SAI_Bas, NumTab 1, even though SAI_Haut is
		// higher on the screen.
		assertTrue(aLeFocus(fenetre.deuxieme));
		assertFalse(aLeFocus(fenetre.premiere));
	}

	@Test
	public void greyedControlIsPassedOver()
	{
		// Here the lower field gets state 1 instead of ETAT_ACTIF, so the focus skips it and goes
		// to the next in navigation order, the upper field.
		final FenSaisie fenetre = ouvrir(1);
		assertTrue(aLeFocus(fenetre.premiere));
		assertFalse(aLeFocus(fenetre.deuxieme));
	}
}
