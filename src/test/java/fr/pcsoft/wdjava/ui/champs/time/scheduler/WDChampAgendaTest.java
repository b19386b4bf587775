/*
 * Tests an agenda control that belongs to no window. Before each test, the application manager
 * singleton is cleared and the app is recreated on the Robolectric application. The Projet stub is
 * installed as main project when none exists, a plain activity is registered with
 * ActivityManager2, and a fresh Agenda is built. Agenda's initialiserObjet sets every style, mask
 * and hour range before terminerInitialisation. The tests go through WDAPIChampAgenda and
 * WDAPIPlanning and read results back as WDTableauSimple lists, indexed from 1 as get(1) on a
 * one-element list shows. The last test builds the Planning control of WDChampPlanningTest.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import fr.pcsoft.wdjava.api.WDAPIChampAgenda;
import fr.pcsoft.wdjava.api.WDAPIPlanning;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

/**
 * An agenda initialised as generated code does (not shown: its header is measured with a mask delimiter that
 * is a hidden string, empty here): an appointment added by agendaAjouteRendezVous is listed back by
 * agendaListeRendezVous over its day; a name that is no agenda is an error; a week view starting on Sunday
 * opens on the week of the date asked. A planning's resource assigned to a
 * resource variable takes a new title through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDChampAgendaTest
{
	/**
	 * The same fixed project settings as the calendar test, passed by class to createMainProject.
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

	public static class Agenda extends WDChampAgenda
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("AGD_Rdv");
			setTailleInitiale(320, 400);
			setStyleDefaut(null, 0, 0xFFFFFF, null);
			setMasquesAffichage("", "", null, false, false);
			// The visible hours, 08:00 to 20:00, contain the working hours set next, 09:00 to
			// 18:00.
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
			setStyleLignePaire(0xFFFFFF, 0, null);
			setStyleLigneImpaire(0xFFFFFF, 0, null);
			setStyleJourHorsMois(0xDDDDDD, 0, null);
			terminerInitialisation();
		}
	}

	@Before
	public void application() throws Exception
	{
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
			final Method create = manager.getClass().getSuperclass().getDeclaredMethod("createMainProject", Class.class);
			create.setAccessible(true);
			create.invoke(manager, Projet.class);
		}
		// A plain Activity is enough here, because the agenda is never added to a window.
		ActivityManager2.initActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		agenda = new Agenda();
		agenda.initialiserObjet();
	}

	/**
	 * Rebuilt before every test, so no appointment carries over from one test to the next.
	 */
	private Agenda agenda;

	@Test
	public void anAddedAppointmentIsListedBackOverItsDay()
	{
		// The first appointment added to the fresh agenda returns 1.
		assertEquals(1, WDAPIChampAgenda.agendaAjouteRendezVous(agenda, "Réunion", new WDDateHeure("20260316100000"), new WDDateHeure("20260316110000")).getInt());
		// Drains the main looper, so anything the add posted has run before the list is read.
		shadowOf(Looper.getMainLooper()).idle();

		WDTableauSimple liste = (WDTableauSimple) WDAPIChampAgenda.agendaListeRendezVous(agenda, new WDDateHeure("20260316000000"), new WDDateHeure("20260316235900"));
		assertEquals(1, liste.getNbElementTotal());
		WDRendezVous rdv = liste.get(1).checkType(WDRendezVous.class);
		assertEquals("Réunion", rdv.getTitre().getString());
		// The next day lists nothing: only appointments inside the range asked for are returned.
		assertEquals(0, ((WDTableauSimple) WDAPIChampAgenda.agendaListeRendezVous(agenda, new WDDateHeure("20260317000000"), new WDDateHeure("20260317235900"))).getNbElementTotal());
	}

	@Test
	public void aNameThatIsNoAgendaIsAnError()
	{
		try
		{
			// The agenda is named by a WDChaine that matches no control, so the call throws; the
			// catch confirms that the real agenda received nothing during the month.
			WDAPIChampAgenda.agendaAjouteRendezVous(new WDChaine("AGD_Inconnu"), "Réunion", new WDDateHeure("20260316100000"));
			fail();
		}
		catch(WDException e)
		{
			assertEquals(0, ((WDTableauSimple) WDAPIChampAgenda.agendaListeRendezVous(agenda, new WDDateHeure("20260301000000"), new WDDateHeure("20260331235900"))).getNbElementTotal());
		}
	}

	@Test
	public void aDeletedAppointmentIsNoLongerListed()
	{
		WDAPIChampAgenda.agendaAjouteRendezVous(agenda, "Réunion", new WDDateHeure("20260316100000"), new WDDateHeure("20260316110000"));
		WDAPIChampAgenda.agendaAjouteRendezVous(agenda, "Visite", new WDDateHeure("20260316140000"), new WDDateHeure("20260316150000"));
		// Deletes appointment 1, Réunion; ErreurDetectee staying false shows the call reported no
		// error.
		WDAPIChampAgenda.agendaSupprimeRendezVous(agenda, 1);
		assertFalse(WDObjet.ErreurDetectee.getBoolean());

		WDTableauSimple liste = (WDTableauSimple) WDAPIChampAgenda.agendaListeRendezVous(agenda, new WDDateHeure("20260316000000"), new WDDateHeure("20260316235900"));
		assertEquals(1, liste.getNbElementTotal());
		assertEquals("Visite", liste.get(1).checkType(WDRendezVous.class).getTitre().getString());
	}

	@Test
	public void aWeekStartingOnSundayShowsTheWeekOfTheDate()
	{
		// Day 7 is set as the first day of the week. The month starts on a Sunday, so the 18th is
		// a Wednesday, and its week, started on Sunday, begins three days earlier on the 15th.
		agenda.setNum1erJourDeLaSemaine(7);
		WDAPIChampAgenda.agendaChangeMode(agenda, 1, 7);
		WDAPIChampAgenda.agendaPosition(agenda, new WDDate("20260318"));
		assertEquals("20260315", agenda.getView().body.getCurrentView().getStartDate().toIsoString());
	}

	@Test
	public void aResourceVariableTakesANewTitle()
	{
		// The planning is initialised alone, with no window, like the agenda.
		final WDChampPlanningTest.Planning planning = new WDChampPlanningTest.Planning();
		planning.initialiserObjet();
		WDAPIPlanning.planningAjouteRessource(planning, "Alice");
		final WDRessourcePlanning ressource = WDRessourcePlanning.CREATOR.create();
		// The resource variable is created through CREATOR and assigned the planning's resource 1,
		// Alice; its title is then set through the variable and read back.
		ressource.setValeur(planning.getRessource().get(1));
		ressource.setTitre("Bob");
		assertEquals("Bob", ressource.getTitre().getString());
	}
}
