/*
 * Builds a planning control with the same setter sequence that generated code uses, then exercises
 * it under Robolectric. The @Before method first runs the agenda test's application setup and then
 * creates a fresh planning, so each test starts from the initial state. One test measures, lays
 * out and draws the control with a resource and no frame in its styles, and passes if nothing
 * throws. The other moves the body forward one period directly and checks the new start date.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.types.WDDate;

/**
 * A planning initialised as generated code does, laid out and drawn: with no frame in its styles, its resource
 * column is drawn; a swipe to the next period shows the days that follow those shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDChampPlanningTest
{
	/**
	 * Replays the generated initialisation: the name, the size, the hour ranges and every style
	 * are set first, and terminerInitialisation is called last.
	 */
	public static class Planning extends WDChampPlanning
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("PLN_Equipes");
			setTailleInitiale(320, 400);
			setStyleDefaut(null, 0, 0xFFFFFF, null);
			setMasquesAffichage("", "", null, false, false);
			// The visible range (0800 to 2000) and the working range (0900 to 1800) are given as
			// HHMM strings.
			setPlageHoraireVisible("0800", "2000");
			setPlageHoraireOuvrable("0900", "1800");
			setStyleEnteteJourSemaine(null, 0, 0xFFFFFF, null, 1, 20);
			setStyleEnteteMois(null, 0, 0xFFFFFF, null, 1);
			setStyleEnteteNumSemaine(null, 0, 0xFFFFFF, null, 1);
			setStylePlageHoraire(null, 0, 0xFFFFFF, null);
			setStyleHoraireOuvrable(0xFFFFFF, 0, null);
			setStyleHoraireNonOuvrable(0xEEEEEE, 0, null);
			setStyleHoraireSelectionne(0xCCCCFF, 0, null);
			setStyleAujourdhui(null, 0, 0xFFFFCC, null);
			setStyleJourFerie(0xFFEEEE, 0, null);
			setStyleSamedi(0xF0F0F0, 0, null);
			setStyleDimanche(0xF0F0F0, 0, null);
			setStyleRendezVous(null, 0, null, 0, false, null);
			setStyleRendezVousSelectionne(null, 0, null);
			setStyleRessources(null, 0xFFFFFF, 0, null, 0);
			terminerInitialisation();
		}
	}

	@Before
	public void application() throws Exception
	{
		// Reuses the agenda test's setup so the application manager is attached to the Robolectric
		// application before any control is built.
		new WDChampAgendaTest().application();
		planning = new Planning();
		planning.initialiserObjet();
	}

	private Planning planning;

	/**
	 * Uses EXACTLY specs at the control's 320×400 initial size, lays out at that size, and draws
	 * into a bitmap of the same size, so the whole draw path runs without a window.
	 */
	private void draw()
	{
		View view = planning.getView();
		view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 320, 400);
		view.draw(new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void aPlanningWithNoFrameDrawsItsResources() throws Exception
	{
		// One resource gives the resource column a row to draw; the test has no assertion and
		// passes if drawing throws nothing.
		planning.ajouterRessource("Equipe A", "Equipe A");
		draw();
	}

	@Test
	public void aSwipeToTheNextPeriodShowsTheDaysThatFollow()
	{
		// 3 days shown from Monday 2 March 2026
		planning.setPremierJourAffiche(new WDDate(2026, 3, 2));

		// Calls the body's move-forward handler directly, as if a swipe to the next period had
		// finished, without sending any touch events.
		planning.layout.body.onMovedForward();

		// The expected ISO start is three days after the first day set, which is one full period
		// of the three displayed days.
		assertEquals("20260305", planning.layout.body.getStartDate().toIsoString());
	}
}
