/*
 * Drives the HF record functions against the tstation file of the "pivot" analysis under
 * Robolectric. setUp builds the application only when no manager exists yet, and the project only
 * when none is registered. It then runs hCreationSiInexistant on all files so the HF calls have a
 * context. Each test recreates tstation with hCreation, which leaves it empty, before adding
 * records through ajoute. Records are reached through station(), so all calls in a test share that
 * file's current record and item values, and reads, searches, updates and deletions go by the
 * id_station key.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/**
 * The HF functions over the analysis "pivot": files created, stations added and read back in key
 * order, counted, searched, and the error of a failed call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIHFTest {

	/** A project whose analysis is "pivot". */
	public static class ProjetPivot extends WDProjet {
		/**
		 * Each override returns a fixed value; the one these tests depend on is the analysis name
		 * "pivot", whose files include tstation.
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
	}

	@Before
	public void setUp() throws Exception {
		// The Android application is attached to the Robolectric application as its base context
		// through the protected attachBaseContext, reached by reflection, before onCreate; the
		// lines below rely on getInstance then returning a manager.
		if (WDApplicationManager.getInstance() == null) {
			final WDAndroidApp app = new WDAndroidApp();
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
		WDApplicationManager manager = WDApplicationManager.getInstance();
		if (manager.getProject() == null) {
			// the launcher names the project class
			Method create = manager.getClass().getSuperclass().getDeclaredMethod("createMainProject", Class.class);
			create.setAccessible(true);
			create.invoke(manager, ProjetPivot.class);
		}
		// as the project's init does (HCréationSiInexistant): the HF functions then run in its context
		assertTrue(WDAPIHF.hCreationSiInexistant(new WDChaine("*")).getBoolean());
	}

	/**
	 * Looked up again on every call, by name regardless of case and accent; the tests rely on
	 * values set through one call being seen through the next.
	 */
	private static DataSource station() {
		return WDAPIHF.getFichierSansCasseNiAccent("tstation");
	}

	/**
	 * Puts 0 in id_station and lets the file number the record: three adds to an empty file give
	 * ids 1, 2 and 3, as the read-back test shows. Fails the test when hAjoute reports false.
	 */
	private static void ajoute(String nom) {
		station().getRubriqueSansCasseNiAccent("id_station").setValeur(0);
		station().getRubriqueSansCasseNiAccent("nomstation").setValeur(nom);
		assertTrue(WDAPIHF.hAjoute(station()).getBoolean());
	}

	@Test
	public void stationsAreReadBackInKeyOrder() {
		// The call made in setUp succeeds again when the files already exist.
		assertTrue(WDAPIHF.hCreationSiInexistant(new WDChaine("*")).getBoolean());
		// hCreation recreates tstation empty, so the count below sees only this test's three adds.
		assertTrue(WDAPIHF.hCreation(station()).getBoolean());
		ajoute("Nord");
		ajoute("Sud");
		ajoute("Est");
		assertEquals(3, WDAPIHF.hNbEnr(station()).getInt());

		StringBuilder lus = new StringBuilder();
		// Walks the file in id_station order from the first record until hEnDehors reports the
		// position is past the end; each pass appends the id, the name and a ';'.
		WDAPIHF.hLitPremier(station(), WDAPIHF.getRubriqueSansCasseNiAccent("id_station"));
		while (!WDAPIHF.hEnDehors(station()).getBoolean()) {
			WDEntier4 id = new WDEntier4();
			id.setValeur(station().getRubriqueSansCasseNiAccent("id_station"));
			lus.append(id.getInt()).append(station().getRubriqueSansCasseNiAccent("nomstation").getString()).append(';');
			WDAPIHF.hLitSuivant(station());
		}
		// Nord, Sud and Est got ids 1, 2 and 3, and key order follows those ids, which gives this
		// string.
		assertEquals("1Nord;2Sud;3Est;", lus.toString());
	}

	@Test
	public void searchFindsTheStationOfTheKey() {
		assertTrue(WDAPIHF.hCreation(station()).getBoolean());
		ajoute("Nord");
		ajoute("Sud");
		// Key 2 is the second record added, Sud; key 9 matches no record, so hTrouve turns false.
		WDAPIHF.hLitRecherchePremier(station(), WDAPIHF.getRubriqueSansCasseNiAccent("id_station"), new WDEntier4(2));
		assertTrue(WDAPIHF.hTrouve(station()).getBoolean());
		assertEquals("Sud", station().getRubriqueSansCasseNiAccent("nomstation").getString());
		WDAPIHF.hLitRecherchePremier(station(), WDAPIHF.getRubriqueSansCasseNiAccent("id_station"), new WDEntier4(9));
		assertFalse(WDAPIHF.hTrouve(station()).getBoolean());
	}

	@Test
	public void aStationIsModifiedThenDeleted() {
		assertTrue(WDAPIHF.hCreation(station()).getBoolean());
		ajoute("Nord");
		ajoute("Sud");
		// Positions on record 2 so that hModifie, and later hSupprime, act on it.
		WDAPIHF.hLitRecherchePremier(station(), WDAPIHF.getRubriqueSansCasseNiAccent("id_station"), new WDEntier4(2));
		station().getRubriqueSansCasseNiAccent("nomstation").setValeur("Ouest");
		assertTrue(WDAPIHF.hModifie(station()).getBoolean());
		WDAPIHF.hLitRecherchePremier(station(), WDAPIHF.getRubriqueSansCasseNiAccent("id_station"), new WDEntier4(2));
		assertEquals("Ouest", station().getRubriqueSansCasseNiAccent("nomstation").getString());
		// Deletes the current record, the one just read back as Ouest, leaving Nord as the only
		// record.
		assertTrue(WDAPIHF.hSupprime(station()).getBoolean());
		assertEquals(1, WDAPIHF.hNbEnr(station()).getInt());
		WDAPIHF.hLitRecherchePremier(station(), WDAPIHF.getRubriqueSansCasseNiAccent("id_station"), new WDEntier4(2));
		assertFalse(WDAPIHF.hTrouve(station()).getBoolean());
	}

	@Test
	public void aDeletedStationIsNotModified() {
		assertTrue(WDAPIHF.hCreation(station()).getBoolean());
		ajoute("Nord");
		assertTrue(WDAPIHF.hSupprime(station()).getBoolean());
		station().getRubriqueSansCasseNiAccent("nomstation").setValeur("Sud");
		// After the delete no record is current, so hModifie returns false here instead of
		// throwing.
		assertFalse(WDAPIHF.hModifie(station()).getBoolean());
	}

	@Test
	public void noStationIsCurrentInAFileCreatedAnew() {
		assertTrue(WDAPIHF.hCreation(station()).getBoolean());
		ajoute("Nord");
		// Creating the file again drops Nord and leaves no current record, so hEnDehors is true.
		assertTrue(WDAPIHF.hCreation(station()).getBoolean());
		assertTrue(WDAPIHF.hEnDehors(station()).getBoolean());
	}

	@Test
	public void aFailedWriteLeavesItsErrorForHErreurInfo() {
		assertTrue(WDAPIHF.hCreation(station()).getBoolean());
		ajoute("Nord");
		// the file created again is empty: no record to modify
		assertTrue(WDAPIHF.hCreation(station()).getBoolean());
		station().getRubriqueSansCasseNiAccent("nomstation").setValeur("Sud");
		// hModifie may report the failure by throwing WDException; either way the test goes on to
		// read the error it left.
		try {
			WDAPIHF.hModifie(station());
		}
		catch (WDException e) {
			// the error of the HF function is signalled
		}
		// The information hErreurInfo gives for 1070 must name the file, and the count shows the
		// failed write added nothing to the emptied file.
		assertTrue(WDAPIHF.hErreurInfo(1070).getString().contains("tstation"));
		assertEquals(0, WDAPIHF.hNbEnr(station()).getInt());
	}
}
