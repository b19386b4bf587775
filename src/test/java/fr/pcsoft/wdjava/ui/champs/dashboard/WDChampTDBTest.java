/*
 * Exercises a dashboard control inside a window opened through its own activity. Before each test,
 * the application manager singleton is rebuilt, and a project is created when none exists. Then
 * FenTdb is opened and the main looper is idled so the initial widget is laid out. Tests reach
 * widgets in two ways: through the WDAPITdb functions and tdb.get, which use 1-based widget
 * numbers, or through the model and layout via frameOf, which use 0-based indices. Cell positions
 * are read from CellLayoutParams as 0-based rows and columns.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.api.WDAPITdb;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.SolidCadre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

/**
 * A dashboard as generated code builds it: its initial widget is shown in the grid when the window opens,
 * a widget added by tdbAjouteWidget and then shown gets its own internal window (with its parameter) in the
 * first free cells; a configuration naming another widget is refused and the widgets stay as they were;
 * tdbAffiche refreshes the widget it names, or all of them; a hidden widget keeps its cells free of the others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDChampTDBTest
{
	/** The internal window of a widget: it keeps the parameter of its global declaration. */
	public static class FI_Meteo extends WDFenetreInterne
	{
		/**
		 * Parameter received through declarerGlobale; it stays null when the window gets no
		 * parameter.
		 */
		WDObjet ville = null;
		/**
		 * Incremented once for each refresh that reaches this widget's window.
		 */
		int actualisations = 0;

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FI_Meteo");
			setTailleInitiale(100, 100);
			terminerInitialisation();
		}

		@Override
		public void declarerGlobale(WDObjet[] parametres)
		{
			super.declarerGlobale(parametres, 0, 1);
			// The first parameter is kept when present, so a test can read back what
			// tdbAjouteWidget passed to the window.
			ville = parametres.length > 0 ? parametres[0] : null;
		}

		@Override
		protected WDObjet executerTraitement(int idTraitement)
		{
			// 198: the refresh event that tdbAffiche runs
			if(idTraitement == 198) actualisations++;
			// The base class still runs every event, counted or not.
			return super.executerTraitement(idTraitement);
		}
	}

	/** The project: it names the internal window of the widgets. */
	public static class Projet extends WDProjet
	{
		public FI_Meteo mWD_FI_Meteo;

		/**
		 * Fixed answers for each project setting; none of them depends on test state.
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
		public String getVersionApplication() { return "4.2.0.0"; }
		public String getNomSociete() { return ""; }
		public String getNomAPK() { return "LinkHyb"; }
		public int getIdNomApplication() { return 0; }
		public String getPackageRacine() { return ""; }
	}

	/** The window holding the dashboard: 4 columns, one initial widget at row 1, column 1, 2 x 1 cells. */
	public static class FenTdb extends WDFenetre
	{
		static FenTdb instance;
		Tdb tdb;

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return instance;
			}
		}

		public static class Tdb extends WDChampTDB
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setNom("TDB_Accueil");
				setTailleInitiale(320, 400);
				// Initial widget FI_Meteo, visible, given as row 1 and column 1 spanning 2 columns
				// by 1 row. The tests read it back 0-based, as row 0, column 0, column span 2.
				ajouterWidgetConfigInitial("FI_Meteo", true, 1, 1, 2, 1, "Météo");
				setStyleWidget(new SolidCadre(0xFF000000, 0xFFFFFFFF), 0xFFFFFFFF, 0xFF000000, null);
				setStyleWidgetModeEdition(new SolidCadre(0xFFFF0000, 0xFFFFFFFF), 0xFFFFFFFF, 0xFF000000, null);
				// The 4 here is the grid's column count.
				setParamAffichage(0, 4, 0, 0, 0, 0, false);
				terminerInitialisation();
			}
		}

		@Override
		protected void creerChamps()
		{
			tdb = new Tdb();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Tdb");
			setTailleInitiale(320, 480);
			// The dashboard is attached to its window before its own initialisation runs, then
			// added under the same name it was given.
			tdb.setFenetre(getWDFenetreThis());
			tdb.initialiserObjet();
			ajouter("TDB_Accueil", tdb);
			terminerInitialisation();
		}
	}

	@Before
	public void application() throws Exception
	{
		// The private singleton is cleared by reflection, so each test starts from a new
		// application manager whatever an earlier test left behind.
		final java.lang.reflect.Field instance = WDApplicationManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		final WDAndroidApp app = new WDAndroidApp();
		// attachBaseContext is protected in ContextWrapper, so it is reached by reflection to bind
		// the app to Robolectric's application before onCreate.
		final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		attach.invoke(app, RuntimeEnvironment.getApplication());
		app.onCreate();
		final WDApplicationManager manager = WDApplicationManager.getInstance();
		// createMainProject is declared on the manager's superclass, hence getSuperclass(). It
		// runs only when the new manager has no project yet.
		if(manager.getProject() == null)
		{
			final Method create = manager.getClass().getSuperclass().getDeclaredMethod("createMainProject", Class.class);
			create.setAccessible(true);
			create.invoke(manager, Projet.class);
		}
		// The instance must be set before the activity is built, because the activity's getFenetre
		// returns this static field.
		FenTdb.instance = new FenTdb();
		ActivityManager2.initActivity(Robolectric.buildActivity(FenTdb.WDActiviteFenetre.class).setup().get());
		// Idling runs the posted work, so the initial widget's frame is in the grid before any
		// test starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static WidgetFrame frameOf(WDChampTDB tdb, int indice)
	{
		// Maps a 0-based model index to the frame shown for that widget; the tests read the
		// widget's internal window from the frame's tag.
		return tdb.layout.findWidgetView(tdb.getModel().getWidget(indice));
	}

	@Test
	public void widgetsAreShownAndAddedInTheGrid()
	{
		FenTdb.Tdb tdb = FenTdb.instance.tdb;
		// At first, only the initial widget has a frame in the grid.
		assertEquals(1, tdb.layout.grid.getChildCount());
		CellLayoutParams premier = (CellLayoutParams) frameOf(tdb, 0).getLayoutParams();
		assertEquals(0, premier.getColumn());
		assertEquals(0, premier.getRow());
		assertEquals(2, premier.getColumnSpan());

		// tdbAjouteWidget then the new widget is shown, with the parameter of its internal window
		assertEquals(2, WDAPITdb.tdbAjouteWidget(tdb, new WDChaine("FI_Meteo"), "Lyon", new WDChaine("Lyon")).getInt());
		// As these assertions show, option 1 counts both widgets, while option 3 counts only the
		// shown one until widget 2 is made visible.
		assertEquals(2, WDAPITdb.tdbOccurrence(tdb, 1).getInt());
		assertEquals(1, WDAPITdb.tdbOccurrence(tdb, 3).getInt());
		// TDB_Accueil[2]..Visible = Vrai
		tdb.get(2).setProp(EWDPropriete.PROP_VISIBLE, new WDBooleen(true));
		// Idling lets the new widget's frame be built and placed before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, WDAPITdb.tdbOccurrence(tdb, 3).getInt());
		assertEquals(2, tdb.layout.grid.getChildCount());
		// Model index 1 is widget 2.
		WidgetFrame second = frameOf(tdb, 1);
		FI_Meteo fi = (FI_Meteo) second.getTag();
		assertEquals("Lyon", fi.ville.getString());
		CellLayoutParams params = (CellLayoutParams) second.getLayoutParams();
		assertTrue(params.getRow() >= 0 && params.getColumn() >= 0);
		// The added widget must take free cells, not those of the initial widget.
		assertTrue(!params.overlaps(premier));
		assertEquals(View.VISIBLE, second.getVisibility());
	}

	@Test
	public void aConfigurationOfAnotherWidgetIsRefused()
	{
		WidgetStore store = FenTdb.instance.tdb.getModel();
		String avant = store.serialize();
		try
		{
			// Tab-separated configuration naming a widget that is not FI_Meteo; load must throw
			// WidgetException instead of replacing the layout.
			store.load("Autre\t0\t0\t1\t1\t0\t1");
			fail();
		}
		catch(WidgetException e)
		{
			// The exception reports the store itself as its source.
			assertEquals(store, e.getSource());
		}
		// Equal serialisations before and after, and still one frame in the grid, show that the
		// failed load left both model and layout untouched.
		assertEquals(avant, store.serialize());
		assertEquals(1, FenTdb.instance.tdb.layout.grid.getChildCount());
	}

	@Test
	public void aWidgetMovedFromItsOwnCodeChangesPlace()
	{
		FenTdb.Tdb tdb = FenTdb.instance.tdb;
		WidgetFrame frame = frameOf(tdb, 0);
		// The call context is opened with the widget's own window, so the two-argument
		// tdbDeplaceWidget acts on the widget whose code is running. endCall in finally closes
		// that context even if the move throws.
		WDAppelContexte.getContexte().beginCall(0, (FI_Meteo) frame.getTag());
		try
		{
			WDAPITdb.tdbDeplaceWidget(3, 2);
		}
		finally
		{
			WDAppelContexte.getContexte().endCall();
		}
		// Column 3, row 2 read 0-based gives column 2, row 1. The span of 2 columns is kept.
		CellLayoutParams params = (CellLayoutParams) frame.getLayoutParams();
		assertEquals(2, params.getColumn());
		assertEquals(1, params.getRow());
		assertEquals(2, params.getColumnSpan());
	}

	@Test
	public void aHiddenWidgetResizedBelowAnotherLeavesItInPlace()
	{
		FenTdb.Tdb tdb = FenTdb.instance.tdb;
		WDAPITdb.tdbAjouteWidget(tdb, new WDChaine("FI_Meteo"), "Lyon", new WDChaine("Lyon"));
		// the hidden widget 2 goes to column 1, row 2, under the first one (columns 1 and 2, row 1), and takes 2 x 1 cells
		WDAPITdb.tdbDeplaceWidget(tdb, 2, 1, 2);
		// Widget 2 was never made visible. Resizing it under the first widget must leave the first
		// at row 0, column 0.
		WDAPITdb.tdbChangeTailleWidget(tdb, 2, 2, 1);
		CellLayoutParams premier = (CellLayoutParams) frameOf(tdb, 0).getLayoutParams();
		assertEquals(0, premier.getRow());
		assertEquals(0, premier.getColumn());
	}

	@Test
	public void eachWidgetAskedForIsRefreshed()
	{
		FenTdb.Tdb tdb = FenTdb.instance.tdb;
		// Both frames are read only after the looper idles, since the second one exists only then.
		WDAPITdb.tdbAjouteWidget(tdb, new WDChaine("FI_Meteo"), "Lyon", new WDChaine("Lyon"));
		tdb.get(2).setProp(EWDPropriete.PROP_VISIBLE, new WDBooleen(true));
		shadowOf(Looper.getMainLooper()).idle();
		FI_Meteo premier = (FI_Meteo) frameOf(tdb, 0).getTag(), second = (FI_Meteo) frameOf(tdb, 1).getTag();

		// A numbered call refreshes only that widget, so each window counts 1 after both calls.
		// The call without a number refreshes every widget, bringing both to 2. The looper is
		// idled after each call, before counting.
		WDAPITdb.tdbAffiche(tdb, new WDEntier4(1));
		shadowOf(Looper.getMainLooper()).idle();
		WDAPITdb.tdbAffiche(tdb, new WDEntier4(2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, premier.actualisations);
		assertEquals(1, second.actualisations);

		WDAPITdb.tdbAffiche(tdb);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, premier.actualisations);
		assertEquals(2, second.actualisations);
	}
}
