/*
 * Drives a combo control from both sides in a bare Robolectric activity. The setup builds it as
 * generated code does and installs its container as the activity's content. The tests then select
 * through the Android Spinner and read the control's value, or set the value and read the spinner.
 * A subclass counts selection events, so a test can tell whether a change ran the selection code.
 * Values on the control side start at 1, while spinner positions start at 0.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.champ.WDParcoursChamp;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.ChampListe;

/**
 * A combo box initialised as the generated code does, in the activity's window: the item picked in its drop-down
 * list becomes its value and runs the selection code; the code's value moves the spinner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDComboTest
{
	private static final class Combo extends WDCombo
	{
		/**
		 * Number of times the selection event has run; it lets a test check that a value set by
		 * code does not run it.
		 */
		int selections = 0;

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("COMBO_Operateur");
			setTailleInitiale(200, 40);
			setLibelle("Opérateur :");
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		protected WDObjet executerTraitement(int idTraitement)
		{
			// Only the selection event is counted, and the base handling still runs for every
			// event.
			if(idTraitement == ChampListe.PCODE_SELECTION)
				selections++;
			return super.executerTraitement(idTraitement);
		}
	}

	private Combo combo;
	private Spinner spinner;

	@Before
	public void setUp()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		// The activity is registered with ActivityManager2 first. Then the combo is built, and its
		// container becomes the activity's content, so its spinner is attached to a window.
		ActivityManager2.initActivity(activite);
		combo = new Combo();
		combo.initialiserObjet();
		activite.setContentView(combo.getCompConteneur());
		// The cast relies on the main component being a Spinner.
		spinner = (Spinner) combo.getCompPrincipal();
	}

	@Test
	public void theItemPickedBecomesTheValueAndTheCodesValueMovesTheSpinner()
	{
		combo.ajouterElement("Orange");
		combo.ajouterElement("SFR");
		combo.ajouterElement("Free");
		assertEquals(3, spinner.getAdapter().getCount());

		// Position 2, the third item, must give value 3. Idling the main looper delivers the
		// spinner's selection callback, which is posted rather than called at once.
		spinner.setSelection(2);
		ShadowLooper.idleMainLooper();
		assertEquals(3, combo.getProp(EWDPropriete.PROP_VALEUR).getInt());
		assertEquals(1, combo.selections);

		// Value 1 moves the spinner to position 0, and the counter staying at 1 shows that a
		// change made by code does not run the selection code.
		combo.setProp(EWDPropriete.PROP_VALEUR, new WDEntier4(1));
		ShadowLooper.idleMainLooper();
		assertEquals(0, spinner.getSelectedItemPosition());
		assertEquals(1, combo.selections);
	}

	@Test
	public void aForEachOnAComboRaisesAnError()
	{
		combo.ajouterElement("Orange");
		try
		{
			// pourTout must throw WDException here; fail() catches the case where it returns.
			WDParcoursChamp.pourTout(combo);
			fail();
		}
		catch(WDException e)
		{
			// the first item a combo gets is selected
			assertEquals(1, combo.getValeur().getInt());
		}
	}
}
