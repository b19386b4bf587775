/*
 * Defines a window whose activity takes it from a static field, opens it through Robolectric with
 * or without an action bar, and calls the search bar functions inside a local procedure of that
 * window. The static instance has to be set before the activity is built, because the activity
 * reads its window from it. One test recreates the activity and checks that the search view is
 * rebuilt in the new activity.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * ActionBarRechercheVisible called from a window's code, as FEN_Station declares its action bar: the window's
 * search bar is shown and reported visible; a window without action bar raises an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIActionBarTest
{
	public static class FenRecherche extends WDFenetre
	{
		/**
		 * Set by ouvrir, or by the test itself, before the activity is built; WDActiviteFenetre
		 * returns it as its window.
		 */
		static FenRecherche instance;
		final boolean avecActionBar;

		FenRecherche(boolean avecActionBar)
		{
			this.avecActionBar = avecActionBar;
		}

		class ActionBarFen extends WDActionBar
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				// Attaches the bar to the enclosing FenRecherche instance before naming and
				// styling it.
				setFenetre(FenRecherche.this.getWDFenetreThis());
				setNom("ACTB_ActionBar");
				setParamBoutonGauche(true, 1, "", "");
				setStyleActionBar(0xFFFFFF, 0x50AF4C, true);
				terminerInitialisation();
			}
		}

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return instance;
			}
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Station");
			setTitre("Station");
			// Without the bar the window has none, which the last test relies on to get its error.
			if(avecActionBar)
			{
				ActionBarFen actionBar = new ActionBarFen();
				actionBar.initialiserObjet();
				ajouterActionBar(actionBar);
			}
			terminerInitialisation();
		}

		/** A local procedure of the window that shows the search bar. */
		boolean afficherRecherche()
		{
			// The calls run inside a local procedure context of this window; finally closes the
			// context even when the function throws, as it does in the last test.
			initExecProcLocale("AfficherRecherche");
			try
			{
				WDAPIActionBar.actionBarRechercheVisible(true, "Station");
				return WDAPIActionBar.actionBarRechercheVisible().getBoolean();
			}
			finally
			{
				finExecProcLocale();
			}
		}
	}

	@Before
	public void setUp() throws Exception
	{
		ApiTestSupport.demarrer();
	}

	private static FenRecherche ouvrir(boolean avecActionBar)
	{
		FenRecherche.instance = new FenRecherche(avecActionBar);
		Robolectric.buildActivity(FenRecherche.WDActiviteFenetre.class).setup();
		return FenRecherche.instance;
	}

	@Test
	public void theWindowsSearchBarIsShown()
	{
		FenRecherche fenetre = ouvrir(true);
		assertFalse(fenetre.getActionBar().isSearchBarVisible());
		// afficherRecherche returns what actionBarRechercheVisible() reads back after showing the
		// bar.
		assertTrue(fenetre.afficherRecherche());
		assertTrue(fenetre.getActionBar().isSearchBarVisible());
	}

	@Test
	public void theSearchBarIsShownAgainWhenTheScreenTurns()
	{
		FenRecherche.instance = new FenRecherche(true);
		ActivityController<FenRecherche.WDActiviteFenetre> controleur = Robolectric.buildActivity(FenRecherche.WDActiviteFenetre.class).setup();
		assertTrue(FenRecherche.instance.afficherRecherche());

		// recreate destroys the activity and builds a new one, as turning the screen does.
		controleur.recreate();

		android.view.View vue = controleur.get().getActionBar().getCustomView();
		assertTrue(vue instanceof android.widget.SearchView);
		// The search view's context must be the new activity, not the destroyed one.
		assertEquals(controleur.get(), vue.getContext());
	}

	@Test
	public void aWindowWithoutActionBarRaisesAnError()
	{
		FenRecherche fenetre = ouvrir(false);
		try
		{
			fenetre.afficherRecherche();
			fail();
		}
		catch(WDException e)
		{
			// the error names the window that has no action bar
		}
	}
}
