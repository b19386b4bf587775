/*
 * Tests a tab control of two panes shown in a plain Robolectric activity. afficher builds and
 * initialises an Onglet, sets its container as the content view at 320 by 400, and idles the main
 * looper so work posted during attachment has run before the assertions. ongletNumero finds a
 * pane's header by searching the container's children for the TabStrip. Onglet counts runs of
 * treatment 17, so a test can tell a header tap, which counts once, from a pane chosen by
 * setValeur, which does not. The tab's value numbers panes from 1, while getTabView takes a
 * 0-based index.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDOngletTest
{
	/** A control of a pane: a plain view at its place in the pane. */
	private static final class Fils extends Champ
	{
		/**
		 * Built from the activity registered in setUp; every Onglet creates two Fils when it is
		 * constructed, so it must be made after setUp.
		 */
		private final View vue = new View(ActivityManager2.getActivite());

		@Override
		public View getCompPrincipal()
		{
			return vue;
		}
	}

	/** A tab of two panes, each holding one control, built as the generated code does; counts its change code. */
	private static final class Onglet extends WDOnglet
	{
		final WDVoletOnglet volet1 = new WDVoletOnglet();
		final WDVoletOnglet volet2 = new WDVoletOnglet();
		final Fils fils1 = new Fils();
		final Fils fils2 = new Fils();
		/**
		 * Runs of treatment 17: 0 after display and 1 after one header tap.
		 */
		int modifications = 0;

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("ONG_Test");
			setPositionInitiale(0, 0);
			setTailleInitiale(320, 400);
			setStyleVoletActif(0x222222, 0xFFFFFF, creerPolice_GEN("Roboto", -8.0, 0), 0, 0, 0);
			setStyleVoletInactif(0x808080, 0xF0F0F0, creerPolice_GEN("Roboto", -8.0, 0), 0, 0, 0);
			activerEcouteurModification();
			volet1.setOnglet(this);
			volet1.setLibelle("Un");
			// Panes are added in this order, so volet1 is pane 1 and volet2 is pane 2 in the tab's
			// value.
			ajouterVolet(volet1);
			volet2.setOnglet(this);
			volet2.setLibelle("Deux");
			ajouterVolet(volet2);
			ajouterFils(volet1, fils1, "CHAMP_Un", 8);
			ajouterFils(volet2, fils2, "CHAMP_Deux", 16);
			terminerInitialisation();
		}

		/**
		 * Initialises a child as the generated code does, finishing with terminerInitialisation,
		 * and only then adds it to the given pane under its name.
		 */
		private void ajouterFils(WDVoletOnglet volet, Fils fils, String nom, int y)
		{
			fils.setNom(nom);
			fils.setPositionInitiale(8, y);
			fils.setTailleInitiale(100, 30);
			fils.terminerInitialisation();
			volet.ajouterFils(nom, fils);
		}

		@Override
		protected WDObjet executerTraitement(int idTraitement)
		{
			if (idTraitement == 17)
				modifications++;
			return super.executerTraitement(idTraitement);
		}
	}

	private Activity activite;

	@Before
	public void setUp()
	{
		activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
	}

	private Onglet afficher()
	{
		final Onglet onglet = new Onglet();
		onglet.initialiserObjet();
		activite.setContentView(onglet.getCompConteneur(), new ViewGroup.LayoutParams(320, 400));
		// Runs the messages posted while the view was being attached.
		shadowOf(Looper.getMainLooper()).idle();
		return onglet;
	}

	private static TabTextView ongletNumero(Onglet onglet, int indice)
	{
		// Returns the header from the first TabStrip child, and fails the test if the container
		// has none.
		final ViewGroup barre = (ViewGroup) onglet.getCompConteneur();
		for (int i = 0; i < barre.getChildCount(); i++)
		{
			if (barre.getChildAt(i) instanceof TabStrip)
				return (TabTextView) ((TabStrip) barre.getChildAt(i)).getTabView(indice);
		}
		throw new AssertionError("no tab strip");
	}

	@Test
	public void selectingAPaneShowsItsControlsAndRunsTheChangeCode()
	{
		final Onglet onglet = afficher();
		assertEquals(1, onglet.getValeur().getInt());
		assertEquals("Deux", ((TextView) ongletNumero(onglet, 1)).getText().toString());
		// the controls stand in their pane's panel, at their place
		assertSame(onglet.volet2.getPanel(), onglet.fils2.getCompConteneur().getParent());
		assertSame(onglet.volet2, onglet.getVoletFromChamp(onglet.fils2));
		assertEquals(0, onglet.modifications);

		// Clicks the second header, then idles the looper so the posted pane change completes.
		ongletNumero(onglet, 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, onglet.getValeur().getInt());
		assertEquals(1, onglet.modifications);
		final ChampView panneau = (ChampView) onglet.volet2.getPanel();
		// Once its pane is shown, the second panel and its child are both attached to the window.
		assertTrue(panneau.isAttachedToWindow());
		assertTrue(onglet.fils2.getCompConteneur().isAttachedToWindow());
		assertTrue(ongletNumero(onglet, 1).isSelected());
		// the pane's children are found by name through the tab
		assertSame(onglet.fils2, onglet.getFils("champ_deux"));
	}

	@Test
	public void aPaneChosenByTheCodeRunsNoChangeCode()
	{
		final Onglet onglet = afficher();
		// A pane chosen by the program changes the value to 2 but runs no treatment 17, unlike the
		// tap in the previous test.
		onglet.setValeur(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, onglet.getValeur().getInt());
		assertEquals(0, onglet.modifications);
	}

	@Test
	public void aFlipperWithoutTabStripShowsThePaneSelected()
	{
		// The flipper view is driven directly, without an Onglet: two empty panes, tabs built
		// before a pane is chosen.
		final VoletList volets = new VoletList();
		volets.add(new WDVoletOnglet());
		volets.add(new WDVoletOnglet());
		final OngletFlipperView vue = new OngletFlipperView(activite);
		vue.setTabs(volets);
		vue.setDisplayMode(2);
		vue.buildTabs();
		vue.setCurrentTab(1, false);
		// setCurrentTab takes a 0-based index, so index 1 shows the second pane's panel in the
		// ViewFlipper, the view's first child.
		assertSame(volets.get(1).getPanel(), ((ViewFlipper) vue.getChildAt(0)).getCurrentView());
	}

	@Test
	public void aPaneOutOfRangeIsAnError()
	{
		final Onglet onglet = afficher();
		try
		{
			// A tab of two panes has no pane 3, so get throws and the pane count stays at 2.
			onglet.get(3);
			fail("a third pane of a tab of two");
		}
		catch (WDException e)
		{
			assertEquals(2, onglet.getNbVoletTotal());
		}
	}
}
