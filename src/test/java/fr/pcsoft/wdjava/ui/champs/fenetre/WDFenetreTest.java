/*
 * Opens windows through their own activities under Robolectric and checks what the framework does
 * around them. The areas covered are: the screen built from the controls, RAZ, rebuilding on
 * rotation, and a child window opened from the parent's global declaration, whose returned value
 * reaches the parent's fermetureFenetreFille. Closing a window while it opens is covered too. Each
 * static instance field ties a test activity to the window it shows, so a test sets it before
 * building the activity. Flags on FenListe choose what its declarerGlobale and
 * fermetureFenetreFille do. A child's activity is built by the test from the intent that
 * Robolectric recorded for the parent.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.content.Context;
import android.content.ContextWrapper;
import java.lang.reflect.Method;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampLayoutParams;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDFenetreTest
{
	/** A label: its main view shows its value. */
	private static final class Libelle extends Champ
	{
		/**
		 * Counts calls to setLayoutParams on the label's view, so a test can compare how often the
		 * control is placed.
		 */
		int placements = 0;
		/**
		 * The anonymous TextView counts each placement, then lets the normal layout handling run.
		 */
		private final TextView vue = new TextView(RuntimeEnvironment.getApplication())
		{
			@Override
			public void setLayoutParams(ViewGroup.LayoutParams params)
			{
				placements++;
				super.setLayoutParams(params);
			}
		};

		@Override
		public View getCompPrincipal()
		{
			return vue;
		}

		@Override
		public void setValeur(WDObjet valeur)
		{
			// The value is held only as the view's text, and getValeur builds a new string from
			// that text each time.
			vue.setText(valeur.getString());
		}

		@Override
		public WDObjet getValeur()
		{
			return new fr.pcsoft.wdjava.core.types.WDChaine(vue.getText().toString());
		}
	}

	/** The list window: one label, filled by its initialisation; it may open the child window. */
	public static class FenListe extends WDFenetre
	{
		static FenListe instance;
		Libelle libTitre;
		/**
		 * Flags read by declarerGlobale and fermetureFenetreFille; a test sets them before
		 * building the activity.
		 */
		boolean ouvrirFille = false;
		boolean fermer = false;
		boolean rouvrirFille = false;
		/**
		 * Value the closed child returned, stored by fermetureFenetreFille.
		 */
		WDObjet valeurLue = null;
		boolean titreExiste = false;

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return instance;
			}
		}

		@Override
		protected void creerChamps()
		{
			libTitre = new Libelle();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Liste");
			setTitre("Stations");
			setTailleInitiale(320, 480);
			// The label is set up step by step like generated code, then added to the window under
			// LIB_Titre.
			libTitre.setFenetre(getWDFenetreThis());
			libTitre.setNom("LIB_Titre");
			libTitre.setPositionInitiale(10, 20);
			libTitre.setTailleInitiale(200, 30);
			libTitre.setVisibleInitial(true);
			libTitre.terminerInitialisation();
			ajouter("LIB_Titre", libTitre);
			terminerInitialisation();
		}

		@Override
		public void declarerGlobale(WDObjet[] parametres)
		{
			super.declarerGlobale(parametres, 0, 0);
			if( ouvrirFille )
			{
				// Opening the child from the global declaration makes the parent start the child's
				// activity with parameter 21.
				WDAPIFenetre.ouvreFille(FenFille.instance, new WDEntier4(21));
			}
			if( fermer )
			{
				// Closing inside the global declaration makes the activity finish while it is
				// still opening.
				WDAPIFenetre.ferme();
			}
		}

		@Override
		public void init()
		{
			super.init();
			// This value differs from the label's initial value, which raz(true) restores later.
			libTitre.setValeur(new fr.pcsoft.wdjava.core.types.WDChaine("3 stations"));
			// champExiste is called from the window's own code. It is not evaluated when the
			// window closed itself in declarerGlobale.
			titreExiste = !fermer && fr.pcsoft.wdjava.api.WDAPIDivers.champExiste("LIB_Titre").getBoolean();
		}

		@Override
		public void fermetureFenetreFille()
		{
			// getMaFenetreFille gives the child that is closing; its returned value is read before
			// any reopening.
			valeurLue = WDContexte.getMaFenetreFille().getProp(EWDPropriete.PROP_VALEURRENVOYEE);
			if( rouvrirFille )
			{
				// The flag is cleared first, so closing the reopened child does not reopen it
				// again.
				rouvrirFille = false;
				WDAPIFenetre.ouvreFille(FenFille.instance, new WDEntier4(5));
			}
		}
	}

	/** The child window: returns twice its parameter. */
	public static class FenFille extends WDFenetre
	{
		static FenFille instance;
		WDObjet parametre;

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
			setNom("FEN_Fille");
			terminerInitialisation();
		}

		@Override
		public void declarerGlobale(WDObjet[] parametres)
		{
			super.declarerGlobale(parametres, 1, 1);
			// Keeps the first parameter, which the parent passes as 21 on the first opening and 5
			// on reopening.
			parametre = parametres[0];
		}
	}

	@Before
	public void application() throws Exception
	{
		// le gestionnaire d'application est créé une fois par l'application WLangage
		if( WDApplicationManager.getInstance() == null )
		{
			// Unlike the other test classes, an existing manager is kept as it is, whatever
			// context it holds.
			final WDAndroidApp app = new WDAndroidApp();
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
	}

	@Test
	public void aWindowOpenedByItsActivityShowsItsControls()
	{
		FenListe.instance = new FenListe();
		Activity activite = Robolectric.buildActivity(FenListe.WDActiviteFenetre.class).setup().get();

		assertTrue(FenListe.instance.estOuverte());
		assertEquals("Stations", activite.getTitle().toString());
		// the window's screen, in the frame that gives it its initial focus
		ViewGroup racine = (ViewGroup) FenListe.instance.getCompPrincipal();
		// The window's root view sits inside a wrapping frame, which is the first child of the
		// activity's content view.
		assertEquals(racine.getParent(), ((ViewGroup) activite.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(1, racine.getChildCount());
		TextView libelle = (TextView) racine.getChildAt(0);
		assertEquals("3 stations", libelle.getText().toString());
		// The 200 comes from the label's setTailleInitiale.
		assertEquals(200, libelle.getLayoutParams().width);
		// The lookup with a lower-case name still finds LIB_Titre.
		assertEquals(FenListe.instance.libTitre, FenListe.instance.getFilsDirect("lib_titre"));
		// the window's own code finds its control by name
		assertTrue(FenListe.instance.titreExiste);
		// RAZ of the window gives its label its initial value again
		FenListe.instance.raz(true);
		// The label never got an initial value, so RAZ leaves it empty.
		assertEquals("", libelle.getText().toString());
	}

	@Test
	public void aScreenRebuiltOnRotationMovesItsControlAsBefore()
	{
		FenListe.instance = new FenListe();
		ActivityController<FenListe.WDActiviteFenetre> controleur = Robolectric.buildActivity(FenListe.WDActiviteFenetre.class).setup();
		Libelle libelle = FenListe.instance.libTitre;
		// The counter is reset after setup, so only the move is counted.
		libelle.placements = 0;
		libelle.setProp(EWDPropriete.PROP_Y, new WDEntier4(40));
		int placementsAvant = libelle.placements;

		// recreate rebuilds the activity as a rotation does. The same move must then place the
		// label as many times as before, under the new root, at the new Y.
		controleur.recreate();
		libelle.placements = 0;
		libelle.setProp(EWDPropriete.PROP_Y, new WDEntier4(60));

		assertEquals(placementsAvant, libelle.placements);
		assertEquals(FenListe.instance.getCompPrincipal(), libelle.getCompPrincipal().getParent());
		assertEquals(60, ((ChampLayoutParams) libelle.getCompPrincipal().getLayoutParams()).y);
	}

	@Test
	public void theParentReadsTheValueItsChildReturns()
	{
		FenListe.instance = new FenListe();
		FenListe.instance.ouvrirFille = true;
		FenFille.instance = new FenFille();
		Activity parent = Robolectric.buildActivity(FenListe.WDActiviteFenetre.class).setup().get();

		// Robolectric records the started activity without running it, so the test builds the
		// child from that intent.
		Intent demarree = shadowOf(parent).getNextStartedActivity();
		assertNotNull(demarree);
		assertEquals(FenFille.WDActiviteFenetre.class.getName(), demarree.getComponent().getClassName());
		Activity fille = Robolectric.buildActivity(FenFille.WDActiviteFenetre.class, demarree).setup().get();
		// The 21 given to ouvreFille arrives as the child's parameter.
		assertEquals(21, FenFille.instance.parametre.getInt());

		// The child returns twice its parameter, 42, and ferme without arguments closes the
		// current window.
		FenFille.instance.setProp(EWDPropriete.PROP_VALEURRENVOYEE, new WDEntier4(FenFille.instance.parametre.getInt() * 2));
		WDAPIFenetre.ferme();

		assertTrue(fille.isFinishing());
		assertFalse(FenFille.instance.estOuverte());
		assertEquals(42, FenListe.instance.valeurLue.getInt());
	}

	@Test
	public void theValueGivenToFermeIsKeptAsItWas()
	{
		FenListe.instance = new FenListe();
		FenListe.instance.ouvrirFille = true;
		FenFille.instance = new FenFille();
		Activity parent = Robolectric.buildActivity(FenListe.WDActiviteFenetre.class).setup().get();
		Robolectric.buildActivity(FenFille.WDActiviteFenetre.class, shadowOf(parent).getNextStartedActivity()).setup();

		WDEntier4 resultat = new WDEntier4(42);
		WDAPIFenetre.ferme(FenFille.instance, resultat);
		// Changing resultat after ferme must not reach the parent or the child; both still read
		// 42.
		resultat.setValeur(7);

		assertEquals(42, FenListe.instance.valeurLue.getInt());
		assertEquals(42, FenFille.instance.getProp(EWDPropriete.PROP_VALEURRENVOYEE).getInt());
	}

	@Test
	public void aWindowClosedWhileOpeningIsNotToldOpened()
	{
		FenListe.instance = new FenListe();
		FenListe.instance.fermer = true;
		final StringBuilder evenements = new StringBuilder();
		// The listener records events in order; only the closing may appear, since the window
		// never finished opening.
		FenListe.instance.ajouterEcouteurFenetre(new WindowListener()
		{
			@Override
			public void onWindowOpened(WindowControl fenetre)
			{
				evenements.append("ouverte;");
			}

			@Override
			public void onWindowClosed(WindowControl fenetre)
			{
				evenements.append("fermee;");
			}
		});
		Activity activite = Robolectric.buildActivity(FenListe.WDActiviteFenetre.class).setup().get();

		assertTrue(activite.isFinishing());
		assertFalse(FenListe.instance.estOuverte());
		assertEquals("fermee;", evenements.toString());
	}

	@Test
	public void aChildReopenedByItsParentsClosingCodeGetsItsNewParameter()
	{
		FenListe.instance = new FenListe();
		FenListe.instance.ouvrirFille = true;
		FenListe.instance.rouvrirFille = true;
		FenFille.instance = new FenFille();
		Activity parent = Robolectric.buildActivity(FenListe.WDActiviteFenetre.class).setup().get();
		Robolectric.buildActivity(FenFille.WDActiviteFenetre.class, shadowOf(parent).getNextStartedActivity()).setup();

		// Closing the child runs the parent's fermetureFenetreFille, which reopens it with 5; that
		// second recorded intent is then built.
		WDAPIFenetre.ferme(FenFille.instance, new WDEntier4(42));
		Robolectric.buildActivity(FenFille.WDActiviteFenetre.class, shadowOf(parent).getNextStartedActivity()).setup();

		assertTrue(FenFille.instance.estOuverte());
		// The reopened child holds its new parameter 5, not the first one, 21.
		assertEquals(5, FenFille.instance.parametre.getInt());
	}
}
