/*
 * Checks a supercontrol holding two child controls, built in the same order as the other controls
 * here. The test expects it to place the children inside its own views, let the window find them
 * by name, and pass its state and visibility down to them. Fen creates the supercontrol in
 * creerChamps, initialises it in its own initialiserObjet and registers it by name. Robolectric
 * starts WDActiviteFenetre, which returns the window stored in the static Fen.instance, so the
 * test sets that field before building the activity. Before each test, an application manager is
 * created if none exists yet.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDSuperChampTest
{
	/** A control of the supercontrol: a plain view. */
	private static final class Fils extends Champ
	{
		/**
		 * Built from the Robolectric application context, since the child exists before any
		 * activity is started.
		 */
		private final View vue = new View(RuntimeEnvironment.getApplication());

		@Override
		public View getCompPrincipal()
		{
			return vue;
		}
	}

	/** A window holding a supercontrol of two controls, created as the generated code does. */
	public static class Fen extends WDFenetre
	{
		/**
		 * Shared with WDActiviteFenetre, which has no other way to reach the window; the test
		 * assigns it before building the activity.
		 */
		static Fen instance;

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return instance;
			}
		}

		class SC extends WDSuperChamp
		{
			final Fils nom = new Fils();
			final Fils sms = new Fils();

			/**
			 * Each child gets the enclosing window, a name, a position inside the supercontrol and
			 * a fixed size of 280x40; the second child sits at y 68, below the first at y 8.
			 */
			private void initFils(Fils fils, String nomFils, int y)
			{
				fils.setFenetre(Fen.this.getWDFenetreThis());
				fils.setNom(nomFils);
				fils.setPositionInitiale(8, y);
				fils.setTailleInitiale(280, 40);
				fils.terminerInitialisation();
			}

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				initFils(nom, "SAI_Nom_Btn", 8);
				// Each child is added under the same name it was given, and the window looks it up
				// by that name later.
				super.ajouter("SAI_Nom_Btn", nom);
				initFils(sms, "SAI_Sms_Cmd", 68);
				super.ajouter("SAI_Sms_Cmd", sms);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fen.this.getWDFenetreThis());
				super.setNom("SC_EditBouton");
				super.setPositionInitiale(8, 8);
				super.setTailleInitiale(304, 200);
				super.setCouleurFond(0xF2F2F2);
				// The children are set up after the supercontrol's own properties and before
				// terminerInitialisation, so they are already added when it ends its
				// initialisation.
				initialiserSousObjets();
				super.terminerInitialisation();
			}
		}

		SC sc;

		@Override
		protected void creerChamps()
		{
			sc = new SC();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Station");
			setTailleInitiale(320, 480);
			// The supercontrol finishes its whole initialisation before the window adds it.
			sc.initialiserObjet();
			ajouter("SC_EditBouton", sc);
			terminerInitialisation();
		}
	}

	@Before
	public void application() throws Exception
	{
		// the application manager is created once by the WL application
		if( WDApplicationManager.getInstance() == null )
		{
			final WDAndroidApp app = new WDAndroidApp();
			// attachBaseContext is protected on ContextWrapper, so it is called by reflection;
			// this gives the WDAndroidApp the Robolectric application as its base context before
			// onCreate runs.
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
	}

	@Test
	public void theSupercontrolShowsItsControlsAndHandsThemItsState()
	{
		Fen.instance = new Fen();
		Robolectric.buildActivity(Fen.WDActiviteFenetre.class).setup().get();
		final Fen.SC sc = Fen.instance.sc;

		// the controls stand in the content view, itself in the scrolling view the window places
		final ViewGroup contenu = (ViewGroup) sc.getCompPrincipal();
		assertSame(contenu, sc.nom.getCompConteneur().getParent());
		assertSame(sc.getCompConteneur(), contenu.getParent());
		assertTrue(sc.sms.getCompConteneur().isAttachedToWindow());
		// the window finds them by name through the supercontrol
		assertSame(sc.sms, Fen.instance.getFils("sai_sms_cmd"));

		// State 4 set on the supercontrol reaches every child: the first child reports 4 and the
		// second child's main view is disabled.
		sc.setProp(EWDPropriete.PROP_ETAT, new WDEntier4(4));
		assertEquals(4, sc.nom._getEtat());
		assertFalse(sc.sms.getCompPrincipal().isEnabled());

		sc.setProp(EWDPropriete.PROP_VISIBLE, new WDBooleen(false));
		// Setting visible to false gives View.INVISIBLE on the container, not GONE.
		assertEquals(View.INVISIBLE, sc.getCompConteneur().getVisibility());
	}
}
