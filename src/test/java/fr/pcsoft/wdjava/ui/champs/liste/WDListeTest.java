/*
 * Tests a list box under Robolectric, and each test starts from an empty, initialised list. setUp
 * registers a fresh activity with ActivityManager2, initialises a Liste and places its container
 * in the activity. Liste counts each run of the selection code, so a test can tell a user tap,
 * which runs it, from a selection made by the program, which does not. Row values and Occurrence
 * number items from 1, while the ListView and the selection model count from 0.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.champ.WDParcoursChamp;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.ChampListe;
import fr.pcsoft.wdjava.ui.champs.ListeSelectionModel;

/**
 * A list box initialised as the generated code does, in the activity's window: a tap on an item selects it and
 * runs the selection code; FOR EACH goes through its items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDListeTest
{
	/**
	 * Initialises itself in the order the test relies on: base setup, name, size, selection
	 * parameters, listener, then terminerInitialisation last.
	 */
	private static final class Liste extends WDListe
	{
		/**
		 * Incremented only in executerTraitement, once per run of the selection code.
		 */
		int selections = 0;

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("LSTE_Pays");
			setTailleInitiale(200, 160);
			setParamListe(ListeSelectionModel.SELECTION_UNIQUE, 40);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		protected WDObjet executerTraitement(int idTraitement)
		{
			// Only the selection code is counted; every treatment still goes on to the base class.
			if(idTraitement == ChampListe.PCODE_SELECTION)
				selections++;
			return super.executerTraitement(idTraitement);
		}
	}

	private Liste liste;

	@Before
	public void setUp()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
		liste = new Liste();
		liste.initialiserObjet();
		// The container view, not the inner ListView returned by getCompPrincipal, is what goes
		// into the window.
		activite.setContentView(liste.getCompConteneur());
	}

	@Test
	public void aTapSelectsTheItemAndRunsTheSelectionCode()
	{
		liste.ajouterElement("France", "FR");
		liste.ajouterElement("Italie", "IT");
		liste.ajouterElement("Espagne", "ES");
		ListView vue = (ListView) liste.getCompPrincipal();
		assertEquals(3, vue.getAdapter().getCount());
		assertEquals(3, liste.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());

		// Clicks position 1 (id 1) with no child view; the control's value becomes 2, and
		// getValeurMemorisee gives the second argument passed to ajouterElement.
		vue.performItemClick(null, 1, 1);
		assertEquals(2, liste.getProp(EWDPropriete.PROP_VALEUR).getInt());
		assertEquals("IT", liste.get(2).getValeurMemorisee().getString());
		assertEquals(1, liste.selections);

		// the code selects without running the selection code
		liste.setProp(EWDPropriete.PROP_VALEUR, new WDEntier4(3));
		// Value 3 set by the program is index 2 in the selection model and replaces the earlier
		// selection, so one item stays selected.
		assertTrue(liste.selectionModel.estSelectionne(2));
		assertEquals(1, liste.getNbElementSelectionne());
		assertEquals(1, liste.selections);

		// testParcours is true once per item, so three items give n = 3; finParcours closes the
		// iteration after the loop.
		IWDParcours parcours = WDParcoursChamp.pourTout(liste);
		int n = 0;
		while(parcours.testParcours())
			n++;
		parcours.finParcours();
		assertEquals(3, n);
	}

	@Test
	public void scrollingToAMissingItemRaisesAnError()
	{
		liste.ajouterElement("France");
		try
		{
			// Only one item exists, so position 5 is out of range; the list keeps its single item.
			liste.scrollToPosition(5);
			fail();
		}
		catch(WDException e)
		{
			assertEquals(1, liste.getItemCount());
		}
	}
}
