/*
 * Reproduces a window holding one multiline zone with one static row containing a label, built
 * with the initialiserObjet, initialiserSousObjets and terminerInitialisation sequence of
 * generated code, then starts it in a Robolectric activity. The activity finds its window through
 * the static instance, so the test sets that before building the activity. The test checks three
 * things: the window resolves the label by name through the zone; the view tree runs from the
 * window root through the zone, the row and the label container down to a TextView holding the
 * value set in init; and a click on the row calls selectionLigne once and selects row 1.
 */
package fr.pcsoft.wdjava.ui.champs.zml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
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

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * A multiline zone in a window, built as FI_Ligne builds its row: the row shows its label at its place, the
 * code reaches the label through the zone, and a tap on the row runs the zone's selection code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDZoneMultiligneTest
{
	public static class FenLigne extends WDFenetre
	{
		/**
		 * Shared with the activity, whose getFenetre returns it.
		 */
		static FenLigne instance;
		Zone zone;

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return instance;
			}
		}

		/**
		 * The zone and label are inner classes so they can reach the enclosing window through
		 * FenLigne.this.
		 */
		class Zone extends WDZoneMultiligne
		{
			class Libelle extends WDLibelle
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setFenetre(FenLigne.this.getWDFenetreThis());
					setNom("LIB_Text");
					setTypeSaisie(0);
					setMasqueSaisie(new WDChaineU("0"));
					setLibelle("");
					// The label sits at 62,12 within the row; its width of 231 is what the test
					// later reads back from the label container's layout params.
					setPositionInitiale(62, 12);
					setTailleInitiale(231, 21);
					setCadrageHorizontal(1);
					setCadrageVertical(1);
					setVisibleInitial(true);
					setPresenceLibelle(true);
					terminerInitialisation();
				}
			}

			class Ligne1 extends LigneZMLStatique
			{
				@Override
				public void initialiserSousObjets()
				{
					super.initialiserSousObjets();
					// The label is initialised before it is added to the row.
					libText.initialiserObjet();
					ajouterChamp(libText);
				}

				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setHauteurInitiale(45);
					setVisibleInitial(true);
					setModeSelection(-1);
					initialiserSousObjets();
					terminerInitialisation();
				}
			}

			/**
			 * Field initialisers run when Zone is constructed, so libText and ligne1 exist before
			 * initialiserObjet uses them.
			 */
			Libelle libText = new Libelle();
			Ligne1 ligne1 = new Ligne1();
			/**
			 * Counts calls to selectionLigne; one click is expected to give exactly 1.
			 */
			int selections = 0;

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				ligne1.initialiserObjet();
				ajouterLigne(ligne1);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(FenLigne.this.getWDFenetreThis());
				setNom("ZM_MaLigne");
				setPositionInitiale(8, 0);
				setTailleInitiale(304, 46);
				setVisibleInitial(true);
				setCouleurSeparateur(0xffffffff);
				// Called before the rows are created; in this zone it only turns on the selection
				// listener.
				activerEcoute();
				initialiserSousObjets();
				terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
				activerEcouteurSelection();
			}

			@Override
			public void selectionLigne()
			{
				// Keeps the base selection behaviour and adds the count on top of it.
				super.selectionLigne();
				selections++;
			}
		}

		@Override
		protected void creerChamps()
		{
			// initialiserObjet dereferences zone, so creerChamps must have run before it.
			zone = new Zone();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Ligne");
			setTailleInitiale(320, 46);
			zone.initialiserObjet();
			// Registers the zone under its name; getFils later finds the label through the zone.
			ajouter("ZM_MaLigne", zone);
			terminerInitialisation();
		}

		@Override
		public void init()
		{
			super.init();
			// Sets the label's value after the window's init; the test reads this text back from
			// the TextView.
			zone.libText.setProp(EWDPropriete.PROP_VALEUR, "Ouverture portail");
		}
	}

	@Before
	public void application() throws Exception
	{
		// Rebuilds the application only when no manager exists or the manager is bound to a
		// different context, as with a new Robolectric application in a later test.
		if(WDApplicationManager.getInstance() == null || WDApplicationManager.getInstance().getContext() != RuntimeEnvironment.getApplication())
		{
			// The singleton is cleared by reflection so the new application's onCreate starts from
			// an empty manager.
			final java.lang.reflect.Field instance = WDApplicationManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			final WDAndroidApp app = new WDAndroidApp();
			// attachBaseContext is protected on ContextWrapper, so it is invoked by reflection to
			// bind the app to the Robolectric application before onCreate runs.
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
	}

	@Test
	public void theRowShowsItsControlsAndATapRunsTheSelectionCode()
	{
		// Must be set before buildActivity, because the activity's getFenetre returns this
		// instance.
		FenLigne.instance = new FenLigne();
		Activity activite = Robolectric.buildActivity(FenLigne.WDActiviteFenetre.class).setup().get();
		FenLigne fenetre = FenLigne.instance;

		// the window finds the label through the zone
		assertSame(fenetre.zone.libText, fenetre.getFils("LIB_Text"));

		// the window's screen (in the frame that gives it its initial focus)
		ViewGroup racine = (ViewGroup) fenetre.getCompPrincipal();
		// The first child of the window's main component is the zone's view, which holds one child
		// per row; there is one row here.
		ViewGroup vueZone = (ViewGroup) racine.getChildAt(0);
		assertEquals(1, vueZone.getChildCount());
		ViewGroup vueLigne = (ViewGroup) vueZone.getChildAt(0);
		View conteneurLibelle = vueLigne.getChildAt(0);
		// 231 is the width given to the label by setTailleInitiale.
		assertEquals(231, conteneurLibelle.getLayoutParams().width);
		TextView texte = (TextView) ((ViewGroup) conteneurLibelle).getChildAt(0);
		assertEquals("Ouverture portail", texte.getText().toString());

		// One click is expected to give one selectionLigne call and a selected index of 1, so rows
		// are numbered from 1.
		vueLigne.performClick();
		assertEquals(1, fenetre.zone.selections);
		assertEquals(1, fenetre.zone.getLigneSelectionnee());
	}
}
