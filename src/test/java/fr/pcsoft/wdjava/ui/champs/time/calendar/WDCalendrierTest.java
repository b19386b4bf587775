/*
 * Runs a calendar inside a window through Robolectric, with a WDProjet stub so the application
 * manager has a main project. Before each test, the manager's singleton is cleared and a
 * WDAndroidApp is created on the Robolectric application. The project is created only if none
 * exists, then the activity of FenCal is built and the main looper is drained. Calendrier counts
 * the runs of event 120, so a test can check that a tap ran the selection code exactly once. Each
 * test first sets the month shown with setValeur.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.Duration;

import fr.pcsoft.wdjava.api.WDAPICalendrier;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.CalendarDate;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * A calendar in a window, as generated code builds it: a tap on a day of the shown month selects it and runs
 * the selection code; a day that is not a date is an error and leaves the selection as it was; a Saturday and a
 * Sunday are drawn in their own styles; the next month asked with its slide is shown once the slide ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDCalendrierTest
{
	/**
	 * Gives a fixed answer to every project setting; the class itself is passed by reflection to
	 * createMainProject.
	 */
	public static class Projet extends WDProjet
	{
		public boolean isUniteAffichageLogique() { return false; }
		public boolean isAffectationTableauParCopie() { return false; }
		public boolean isModeAnsi() { return false; }
		public boolean isIgnoreErreurCertificatHTTPS() { return false; }
		public boolean isCreationAutoFichierDonnees() { return true; }
		public boolean isAssistanceAutoHFActive() { return true; }
		public boolean isModeGestionFichierMultiUtilisateur() { return true; }
		public String getNomProjet() { return "Pivot"; }
		public String getNomAnalyse() { return "pivot"; }
		public String getMotDePasseAnalyse() { return ""; }
		public String getNomConfiguration() { return ""; }
		public String getAdresseEmail() { return ""; }
		public String getVersionApplication() { return "4.2.0.0"; }
		public String getNomSociete() { return ""; }
		public String getNomAPK() { return "LinkHyb"; }
		public int getIdNomApplication() { return 0; }
		public String getPackageRacine() { return ""; }
	}

	public static class FenCal extends WDFenetre
	{
		/**
		 * Read by WDActiviteFenetre when the activity starts; the setup assigns it before building
		 * the activity.
		 */
		static FenCal instance;
		Calendrier cal;

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return instance;
			}
		}

		public static class Calendrier extends WDCalendrier
		{
			int selections = 0;

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setNom("CAL_Date");
				setTailleInitiale(280, 280);
				setStyleDefaut(null, 0, 0xFFFFFF, null);
				setStyleLibJourSemaine(null, -1, -1, null);
				setStyleLibMois(null, -1, -1, null);
				setStyleJourSelectionne(null, 0xFFFFFF, 0xFF0000, null);
				terminerInitialisation();
			}

			@Override
			protected WDObjet executerTraitement(int action)
			{
				// Counts each run of event 120 before delegating, so the default handling still
				// takes place.
				if(action == 120)
					selections++;
				return super.executerTraitement(action);
			}
		}

		@Override
		protected void creerChamps()
		{
			cal = new Calendrier();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Cal");
			setTailleInitiale(320, 480);
			// The calendar receives its window before initialiserObjet runs.
			cal.setFenetre(getWDFenetreThis());
			cal.initialiserObjet();
			ajouter("CAL_Date", cal);
			terminerInitialisation();
		}
	}

	@Before
	public void application() throws Exception
	{
		// The singleton is cleared on every run, so each test gets a manager bound to its own
		// Robolectric application.
		final java.lang.reflect.Field instance = WDApplicationManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		final WDAndroidApp app = new WDAndroidApp();
		final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		attach.invoke(app, RuntimeEnvironment.getApplication());
		app.onCreate();
		final WDApplicationManager manager = WDApplicationManager.getInstance();
		if(manager.getProject() == null)
		{
			// createMainProject is declared on the manager's superclass, hence getSuperclass, and
			// it is not accessible from here, hence setAccessible.
			final Method create = manager.getClass().getSuperclass().getDeclaredMethod("createMainProject", Class.class);
			create.setAccessible(true);
			create.invoke(manager, Projet.class);
		}
		FenCal.instance = new FenCal();
		ActivityManager2.initActivity(Robolectric.buildActivity(FenCal.WDActiviteFenetre.class).setup().get());
		// Runs the tasks posted to the main looper while the activity started, so the calendar is
		// ready before the test body runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aTapOnADaySelectsItAndRunsTheSelectionCode()
	{
		FenCal.Calendrier calendrier = FenCal.instance.cal;
		calendrier.setValeur(new WDDate(2026, 3, 2));
		View grille = ((CalendarPager) calendrier.getScrollableView()).getCurrentView();
		// The grid is laid out at 280x280 so that touch coordinates land on its cells.
		grille.layout(0, 0, 280, 280);
		// 7 rows: the week days' names, then 6 weeks from Monday 23 February (March 2026 starts on a
		// Sunday); the 5th row, 3rd column is Wednesday 18 March
		long t = SystemClock.uptimeMillis();
		// Only ACTION_UP is sent. If 280 pixels are split into 7 rows and 7 columns of 40 each, x
		// 100 falls in column 3 (80 to 120) and y 180 falls in row 5 (160 to 200).
		grille.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 180, 0));

		assertEquals(1, calendrier.selections);
		assertEquals(1, WDAPICalendrier.calendrierSelectionOccurrence(calendrier).getInt());
		// Selected days come back as yyyyMMdd strings, and index 1 is the first selected day.
		assertEquals("20260318", WDAPICalendrier.calendrierSelection(calendrier, new WDEntier4(1)).getString());
	}

	@Test
	public void theNextMonthAskedWithItsSlideIsShownOnceTheSlideEnds()
	{
		FenCal.Calendrier calendrier = FenCal.instance.cal;
		calendrier.setValeur(new WDDate(2026, 3, 2));
		CalendarPager pager = (CalendarPager) calendrier.getScrollableView();
		pager.measure(View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(245, View.MeasureSpec.EXACTLY));
		// The pager is measured and laid out so the slide has a width to scroll across.
		pager.layout(0, 0, 280, 245);

		// Passing true asks for the change of month with its slide.
		calendrier.afficherMoisSuivant(true);
		// the slide lasts at most 600 ms; once it ends, the pager is put back on its centre page
		for(int i = 0; i < 60; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
		}

		// The pager is back on page 1, its centre page, and the model holds month 4, the month
		// after the one shown before.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(4, calendrier.getModeleDonnees().getMonth());
	}

	@Test
	public void aDayThatIsNotADateIsAnError()
	{
		FenCal.Calendrier calendrier = FenCal.instance.cal;
		calendrier.setValeur(new WDDate(2026, 3, 2));
		try
		{
			// No February has a 30th day, so get must throw; the catch then checks that the day
			// set before is still the selected one.
			calendrier.get(new WDDate(2026, 2, 30));
			fail();
		}
		catch(WDException e)
		{
			assertEquals("20260302", calendrier.getJourSelectionne(1));
		}
	}

	@Test
	public void aSaturdayAndASundayAreDrawnInTheirOwnStyles()
	{
		FenCal.Calendrier calendrier = FenCal.instance.cal;
		// Shows the month that contains the two weekend days checked below.
		calendrier.setValeur(new WDDate(2001, 3, 1));
		calendrier.setStyleSamedi(null, -1, 0xEEEEEE, null);
		calendrier.setStyleDimanche(null, -1, 0xDDDDDD, null);

		// 3 March 2001 is a Saturday, 4 March a Sunday
		assertSame(calendrier.styleSamedi, calendrier.getStyle(new CalendarDate(new WDDate(2001, 3, 3)), 1));
		assertSame(calendrier.styleDimanche, calendrier.getStyle(new CalendarDate(new WDDate(2001, 3, 4)), 1));
	}
}
