/*
 * Checks a pager of internal windows filled from the tstation data file. Each test creates the
 * file, adds records with hAjoute, then builds the control as a window would: setFenetreInterne
 * names the internal window, setSourceRemplissage names the file and its key, and postInit reads
 * the records into pages. setUp must run first, because the control needs an application manager,
 * a project and the data files. Tests that check views attach the control's ViewPager to a
 * Robolectric activity and lay it out at 320 by 64 before asserting on its children.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.DataSource;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

/**
 * An internal-window pager fed by a file, initialised as its window does: one page per record; selecting a
 * page reads its record; an unknown file is an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDChampFenetreInterneFichierTest
{
	/** A project whose analysis is "pivot". */
	public static class ProjetPivot extends WDProjet
	{
		/**
		 * Fixed project settings: automatic creation of data files and multi-user file handling
		 * are on, and every text setting except the project and analysis names is empty.
		 */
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
		public String getVersionApplication() { return ""; }
		public String getNomSociete() { return ""; }
		public String getNomAPK() { return ""; }
		public int getIdNomApplication() { return 0; }
		public String getPackageRacine() { return ""; }
		/** The project's internal window that the pages show. */
		public IFI_Station mWD_IFI_Station;
	}

	/**
	 * The internal window that each page shows, named IFI_Station as setFenetreInterne asks for,
	 * at the 320 by 64 size the pager is laid out at.
	 */
	public static class IFI_Station extends WDFenetreInterne
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("IFI_Station");
			setTailleInitiale(320, 64);
			terminerInitialisation();
		}
	}

	@Before
	public void setUp() throws Exception
	{
		// The manager is built only when none exists yet. attachBaseContext is protected in
		// ContextWrapper, so it is called through reflection to give the app Robolectric's
		// application context before onCreate.
		if( WDApplicationManager.getInstance() == null )
		{
			final WDAndroidApp app = new WDAndroidApp();
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
		final WDApplicationManager manager = WDApplicationManager.getInstance();
		// createMainProject is looked up on the manager's superclass and made accessible, then
		// given ProjetPivot's class; it runs only when no project is set.
		if( manager.getProject() == null )
		{
			final Method create = manager.getClass().getSuperclass().getDeclaredMethod("createMainProject", Class.class);
			create.setAccessible(true);
			create.invoke(manager, ProjetPivot.class);
		}
		// Creating every file with "*" must succeed before a test opens tstation. Each test still
		// calls hCreation itself, because its asserted counts assume the file holds only the
		// records it adds.
		assertTrue(WDAPIHF.hCreationSiInexistant(new WDChaine("*")).getBoolean());
	}

	/**
	 * Looks the file up by name, ignoring case and accents; the tests call this again at each step
	 * instead of keeping the result.
	 */
	private static DataSource station()
	{
		return WDAPIHF.getFichierSansCasseNiAccent("tstation");
	}

	@Test
	public void onePagePerRecordAndTheSelectedPageReadsItsRecord()
	{
		assertTrue(WDAPIHF.hCreation(station()).getBoolean());
		// The records are added in this order, so page index 0 is Nord, 1 is Sud and 2 is Est.
		for( String nom : new String[] { "Nord", "Sud", "Est" } )
		{
			station().getRubriqueSansCasseNiAccent("id_station").setValeur(0);
			station().getRubriqueSansCasseNiAccent("nomstation").setValeur(nom);
			assertTrue(WDAPIHF.hAjoute(station()).getBoolean());
		}
		final WDChampFenetreInterneFichier champ = new WDChampFenetreInterneFichier();
		champ.setFenetreInterne("IFI_Station", null);
		champ.setSourceRemplissage("tstation", "id_station", false);
		// postInit runs after both the window and the source are set; three records give three
		// pages.
		champ.postInit();
		assertEquals(3, champ.getNbFenetreInterne());

		// Moving to page 2 loads its record into the file's fields, so nomstation reads Est;
		// onPageSelected, the pager's callback, does the same for page 1.
		champ.setPositionFenetreInterne(2, false, false);
		assertEquals("Est", station().getRubriqueSansCasseNiAccent("nomstation").getString());
		champ.onPageSelected(1);
		assertEquals("Sud", station().getRubriqueSansCasseNiAccent("nomstation").getString());
	}

	@Test
	public void anUnknownFileIsAnError()
	{
		final WDChampFenetreInterneFichier champ = new WDChampFenetreInterneFichier();
		// No window is named here; postInit throws on the unknown file, and the page count is
		// still 0 afterwards.
		champ.setSourceRemplissage("inconnu", "", false);
		try
		{
			champ.postInit();
			fail();
		}
		catch( WDException e )
		{
			assertEquals(0, champ.getNbFenetreInterne());
		}
	}

	@Test
	public void eachPageShowsTheInternalWindowNamed()
	{
		assertTrue(WDAPIHF.hCreation(station()).getBoolean());
		station().getRubriqueSansCasseNiAccent("id_station").setValeur(0);
		station().getRubriqueSansCasseNiAccent("nomstation").setValeur("Nord");
		assertTrue(WDAPIHF.hAjoute(station()).getBoolean());
		final Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
		final WDChampFenetreInterneFichier champ = new WDChampFenetreInterneFichier();
		champ.setFenetreInterne("IFI_Station", null);
		champ.setSourceRemplissage("tstation", "id_station", false);
		champ.postInit();

		// The pager is attached to an activity, measured and laid out before it is checked; one
		// record gives one child view.
		final ViewPager pager = (ViewPager) champ.getCompPrincipal();
		activite.setContentView(pager);
		pager.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 320, 64);

		assertTrue(champ.isFenetreCree());
		assertEquals(1, pager.getChildCount());
	}

	/**
	 * Steps shared by the view tests: a fresh activity made current, the pager as its content,
	 * then an exact 320 by 64 measure and layout so the pager adds its page views.
	 */
	private static ViewPager afficher(WDChampFenetreInterneFichier champ)
	{
		final Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
		final ViewPager pager = (ViewPager) champ.getCompPrincipal();
		activite.setContentView(pager);
		pager.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 320, 64);
		return pager;
	}

	@Test
	public void reloadingTheSourceTakesTheOldWindowsOutOfThePager()
	{
		assertTrue(WDAPIHF.hCreation(station()).getBoolean());
		station().getRubriqueSansCasseNiAccent("id_station").setValeur(0);
		station().getRubriqueSansCasseNiAccent("nomstation").setValeur("Nord");
		assertTrue(WDAPIHF.hAjoute(station()).getBoolean());
		final WDChampFenetreInterneFichier champ = new WDChampFenetreInterneFichier();
		champ.setFenetreInterne("IFI_Station", null);
		champ.setSourceRemplissage("tstation", "id_station", false);
		champ.postInit();
		final ViewPager pager = afficher(champ);

		// Passing true reloads the source. The second layout lets the pager drop the old window's
		// view, so its one child is the view of the new page 0.
		champ.setSourceRemplissage("tstation", "id_station", true);
		pager.layout(0, 0, 320, 64);

		assertEquals(1, champ.getNbFenetreInterne());
		assertEquals(1, pager.getChildCount());
		assertEquals(champ.dataModel.getPage(0).fenetreInterne.getCompPrincipal(), pager.getChildAt(0));
	}

	@Test
	public void theNextBlockOfRecordsKeepsTheWindowsAlreadyShown()
	{
		assertTrue(WDAPIHF.hCreation(station()).getBoolean());
		// Twelve records, of which postInit loads 11 pages. Moving to page 10, the last loaded,
		// reads the next block and makes 12 pages, and page 9 must keep the same window object.
		for( int i = 1; i <= 12; i++ )
		{
			station().getRubriqueSansCasseNiAccent("id_station").setValeur(0);
			station().getRubriqueSansCasseNiAccent("nomstation").setValeur("Station " + i);
			assertTrue(WDAPIHF.hAjoute(station()).getBoolean());
		}
		final WDChampFenetreInterneFichier champ = new WDChampFenetreInterneFichier();
		champ.setFenetreInterne("IFI_Station", null);
		champ.setSourceRemplissage("tstation", "id_station", false);
		champ.postInit();
		afficher(champ);
		assertEquals(11, champ.getNbFenetreInterne());
		champ.setPositionFenetreInterne(9, false, false);
		final WDFenetreInterne fenetre = champ.dataModel.getPage(9).fenetreInterne;

		// the last loaded page reads the next block
		champ.setPositionFenetreInterne(10, false, false);

		assertEquals(12, champ.getNbFenetreInterne());
		assertTrue(fenetre != null && champ.dataModel.getPage(9).fenetreInterne == fenetre);
	}
}
