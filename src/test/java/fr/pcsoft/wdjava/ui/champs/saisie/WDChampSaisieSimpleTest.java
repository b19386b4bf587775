/*
 * Drives a numeric entry field under Robolectric. A subclass configures the field the way window
 * code would. It counts each run of the exit code and throws RepriseSaisieException when the value
 * falls outside 500 to 10000. Before each test, a real Activity is built and registered with
 * ActivityManager2. The field is then built with initialiserObjet and exercised through its
 * EditText and the focus listener that EditText carries.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.exception.RepriseSaisieException;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

/**
 * A numeric entry field as FEN_Configuration declares it: its value is the number typed, leaving it runs its
 * exit code, and a "ReprendSaisie" in that code gives it the focus back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDChampSaisieSimpleTest
{
	/**
	 * Each test calls initialiserObjet right after construction, before reading editText, the
	 * label or the value.
	 */
	private static final class Saisie extends WDChampSaisieSimple
	{
		/**
		 * Counts every run of sortieChamp, including a run that ends by throwing.
		 */
		int sorties = 0;

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("SAI_TailleMaxHisto");
			setLibelle("Taille max historique par station");
			setRectLibelle(0, 2, 235, 52);
			setRectCompPrincipal(235, 2, 53, 52);
			setPositionInitiale(9, 8);
			setTailleInitiale(288, 56);
			setValeurInitiale("");
			setTypeSaisie(1);
			setPresenceLibelle(true);
			// Registers only the focus listener, through the override below; the second test
			// fetches that listener back from editText and calls it to act as the user leaving the
			// field.
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void sortieChamp()
		{
			super.sortieChamp();
			// The count goes up before the range check, so a rejected value still counts as a run:
			// for 20000 the count reaches 2 and then the exception is thrown.
			sorties++;
			// the value must lie between 500 and 10000, else the field takes the focus back
			if(getProp(EWDPropriete.PROP_VALEUR).opSup(10000) | getProp(EWDPropriete.PROP_VALEUR).opInf(500))
				throw new RepriseSaisieException(this);
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurFocus();
		}
	}

	private Activity activite;

	@Before
	public void setUp()
	{
		activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
	}

	@Test
	public void theValueOfANumericFieldIsTheNumberTyped()
	{
		Saisie saisie = new Saisie();
		saisie.initialiserObjet();
		// An empty initial value reads as 0 in a numeric field.
		assertEquals(0, saisie.getValeur().getInt());
		saisie.editText.setText("750");
		assertTrue(saisie.getValeur().isNumerique());
		assertEquals(750, saisie.getProp(EWDPropriete.PROP_VALEUR).getInt());
		// Writing the value property reaches the text shown: 1000 is displayed as "1000".
		saisie.setProp(EWDPropriete.PROP_VALEUR, 1000);
		assertEquals("1000", saisie.editText.getText().toString());
		assertEquals("Taille max historique par station", saisie.getCompLibelle().getText().toString());
	}

	@Test
	public void leavingTheFieldRunsItsExitCodeAndReprendSaisieGivesTheFocusBack()
	{
		Saisie saisie = new Saisie();
		saisie.initialiserObjet();
		LinearLayout ecran = new LinearLayout(activite);
		// The container goes into the activity's content view, so the EditText is attached to a
		// window and can really hold the focus when it is given back.
		ecran.addView(saisie.getCompConteneur(), new LinearLayout.LayoutParams(288, 56));
		activite.setContentView(ecran);

		// 700 lies inside 500 to 10000, so the exit code runs once and does not throw.
		saisie.editText.setText("700");
		saisie.editText.getOnFocusChangeListener().onFocusChange(saisie.editText, false);
		assertEquals(1, saisie.sorties);

		saisie.editText.setText("20000");
		// The focus is cleared first, so hasFocus afterwards can only be true if the exception
		// thrown for 20000 (above 10000) gave the field the focus back.
		saisie.editText.clearFocus();
		saisie.editText.getOnFocusChangeListener().onFocusChange(saisie.editText, false);
		assertEquals(2, saisie.sorties);
		assertTrue(saisie.editText.hasFocus());
	}
}
