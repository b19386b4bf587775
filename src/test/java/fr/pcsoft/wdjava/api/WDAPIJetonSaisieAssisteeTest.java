/*
 * Exercises token entry and the completion list on one entry field, SAI_Ville. setUp starts the
 * framework and hands it a running Robolectric activity before any field is made. The token
 * functions take indexes from 1, while the field's tag model is read with getTag from 0.
 * ErreurDetectee is reset before the duplicate check so that the failure seen comes from that
 * call. Completion suggestions are read by running the view adapter's filter and draining the main
 * looper until the filter publishes.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.Tag2;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagInputException;

/**
 * An entry field taking tokens (SaisieAjouteJeton, SaisieInsèreJeton, SaisieSupprimeJeton) and an entry field
 * with a completion list (SaisieAssisteeAjoute) filtered by what is typed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIJetonSaisieAssisteeTest
{
	/**
	 * Minimal field with the name SAI_Ville and an empty initial value; each test initialises it
	 * before use.
	 */
	private static final class Saisie extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("SAI_Ville");
			setValeurInitiale("");
			terminerInitialisation();
		}
	}

	@Before
	public void setUp() throws Exception
	{
		ApiTestSupport.demarrer();
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
	}

	@Test
	public void tokensAreAddedInsertedAndRemoved()
	{
		Saisie saisie = new Saisie();
		saisie.initialiserObjet();
		saisie.setSaisieAvecJetons(true);

		assertEquals(1, WDAPIJeton.saisieAjouteJeton(saisie, "rouge", "").getInt());
		assertEquals(2, WDAPIJeton.saisieAjouteJeton(saisie, new WDChaine("vert")).getInt());
		// inserted first: its index is 1
		assertEquals(1, WDAPIJeton.saisieInsereJeton(saisie, 1, "bleu", "").getInt());
		// The order is now bleu, rouge, vert; the token inserted at index 1 sits at the model's
		// index 0.
		assertEquals(3, WDAPIJeton.saisieOccurrenceJeton(saisie).getInt());
		assertEquals("bleu", saisie.getTagInputModel().getTag(0).getText());

		// a token already there is refused: the function fails and the field keeps its tokens
		WDObjet.ErreurDetectee.setValeur(false);
		// "Rouge" differs from "rouge" only by case and is still refused, so the duplicate check
		// ignores case and the function returns 0.
		assertEquals(0, WDAPIJeton.saisieAjouteJeton(saisie, "Rouge", "").getInt());
		assertTrue(WDObjet.ErreurDetectee.getBoolean());
		assertEquals(3, WDAPIJeton.saisieOccurrenceJeton(saisie).getInt());

		// Index 1 removes bleu, leaving rouge and vert; removing by the text "vert" then leaves
		// rouge alone.
		assertTrue(WDAPIJeton.saisieSupprimeJeton(saisie, new WDEntier4(1)).getBoolean());
		assertTrue(WDAPIJeton.saisieSupprimeJeton(saisie, new WDChaine("vert")).getBoolean());
		assertEquals(1, WDAPIJeton.saisieOccurrenceJeton(saisie).getInt());
		assertEquals("rouge", saisie.getTagInputModel().getTag(0).getText());
	}

	@Test
	public void aTokenPutOverAnotherThatIsRefusedKeepsTheOneThere()
	{
		Saisie saisie = new Saisie();
		saisie.initialiserObjet();
		saisie.setSaisieAvecJetons(true);
		WDAPIJeton.saisieAjouteJeton(saisie, "rouge", "");
		WDAPIJeton.saisieAjouteJeton(saisie, "vert", "");

		// SAI_Ville..Jeton[1] = "vert": "vert" is already a token
		try
		{
			// Writing "vert" into a list of rouge and vert must throw; reaching fail() means the
			// duplicate was accepted.
			saisie.getTagInputModel().putTag(1, new Tag2("vert", false));
			fail();
		}
		catch(TagInputException e)
		{
			// refused
		}
		// Neither the count nor the first token has changed.
		assertEquals(2, WDAPIJeton.saisieOccurrenceJeton(saisie).getInt());
		assertEquals("rouge", saisie.getTagInputModel().getTag(0).getText());
	}

	@Test
	public void theCompletionListKeepsTheSuggestionsThatMatchWhatIsTyped() throws Exception
	{
		Saisie saisie = new Saisie();
		saisie.initialiserObjet();
		// saisieAssisteeAjoute returns the rank of the new suggestion: Paris 1, Lyon 2, Pau 3.
		assertEquals(1, WDAPISaisieAssistee.saisieAssisteeAjoute(saisie, "Paris").getInt());
		WDAPISaisieAssistee.saisieAssisteeAjoute(saisie, "Lyon");
		assertEquals(3, WDAPISaisieAssistee.saisieAssisteeAjoute(saisie, "Pau").getInt());

		// starting with the text typed, whatever the case
		assertEquals(List.of("Paris", "Pau"), suggestionsFor(saisie, "pA"));
		// holding the text typed
		WDAPISaisieAssistee.saisieAssisteeParametre(saisie, 0, new WDEntier4(1));
		// After the parameter change, "yo" is found inside Lyon.
		assertEquals(List.of("Lyon"), suggestionsFor(saisie, "yo"));

		WDAPISaisieAssistee.saisieAssisteeSupprimeTout(saisie);
		// With the list emptied, nothing is left for "p" to match.
		assertFalse(suggestionsFor(saisie, "p").contains("Paris"));
	}

	/** Types the text and waits for the completion list's filter to publish its result. */
	private static List<String> suggestionsFor(Saisie saisie, String texte) throws InterruptedException
	{
		// The field's main view is the completion text view, and its adapter carries the filter.
		final AutoCompleteTextView vue = (AutoCompleteTextView) saisie.getCompPrincipal();
		// A one-element array, so the callback lambda can set the flag.
		final boolean[] fini = {false};
		((android.widget.Filterable) vue.getAdapter()).getFilter().filter(texte, count -> fini[0] = true);
		// Filtering runs asynchronously and its result is delivered on the main looper, so the
		// loop sleeps 10 ms and idles that looper up to 200 times, about 2 seconds, before the
		// assertion below fails.
		for(int i = 0; i < 200 && !fini[0]; i++)
		{
			Thread.sleep(10);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(fini[0]);
		// The adapter now holds only the items the filter kept.
		final ListAdapter adapter = vue.getAdapter();
		final List<String> res = new ArrayList<>();
		for(int i = 0; i < adapter.getCount(); i++)
			res.add((String) adapter.getItem(i));
		return res;
	}
}
