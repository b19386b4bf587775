package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The operator and country tables, built the way GWDPPivot and COL_ProceduresGlobales build them:
 * one scratch record refilled and appended per entry, the countries sorted by an internal
 * procedure that compares their names with ChaineCompare.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPITableauTest {

	private static final String[][] OPERATEURS = { { "Nrj Mobile", "fnetnrj" }, { "Bouygues Telecom", "a2bouygtel.com" },
			{ "Coriolis Telecom", "orange" }, { "Free mobile", "Free" }, { "Orange M2M", "orange.m2m.spec" },
			{ "Orange", "orange-mib" }, { "SFR M2M", "m2minternet" }, { "SFR", "websfr" }, { "Sosh", "orange" },
			{ "Sosh-2", "orange.acte" }, { "Netcom", "orange.fr" }, { "Autre", "" } };

	private static final String[][] PAYS = { { "Algérie", "+213" }, { "Allemagne", "+49" }, { "Andorre", "+376" },
			{ "Belgique", "+32" }, { "Espagne", "+34" }, { "France", "+33" }, { "Grece", "+30" }, { "Italie", "+39" },
			{ "Luxembourg", "+352" }, { "Maroc", "+212" }, { "Monaco", "+377" }, { "Pays-Bas", "+31" },
			{ "Portugal", "+351" }, { "Suisse", "+41" }, { "Tunisie", "+216" } };

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
	}

	private static String nom(WDObjet element) {
		return element.checkType(StNomValeur.class).mWD_sNom.getString();
	}

	private static String valeur(WDObjet element) {
		return element.checkType(StNomValeur.class).mWD_sValeur.getString();
	}

	@Test
	public void twelveOperatorsAreAppendedFromOneScratchRecord() {
		WDObjet tab = new WDTableauSimple(1, new int[] { 0 }, 0, StNomValeur.allocateur());
		WDObjet scratch = new StNomValeur();
		for (String[] operateur : OPERATEURS) {
			scratch.checkType(StNomValeur.class).mWD_sNom.setValeur(operateur[0]);
			scratch.checkType(StNomValeur.class).mWD_sValeur.setValeur(operateur[1]);
			WDAPITableau.tableauAjouteLigne(tab, scratch);
		}
		assertEquals(12, tab.getOccurrence().getInt());
		assertEquals("Nrj Mobile", nom(tab.get(1)));
		assertEquals("a2bouygtel.com", valeur(tab.get(2)));
		assertEquals("Autre", nom(tab.get(12)));
	}

	@Test
	public void countriesAreSortedByNameWithAnInternalProcedure() {
		// the internal procedure as the generated code writes it
		WDProcedureInterne tri = new WDProcedureInterne() {
			@Override
			public String getNom() {
				return "triAlphabetiquePays";
			}

			public WDObjet fWD_triAlphabetiquePays(final WDObjet param_sPays1, final WDObjet param_sPays2) {
				initExecProcInterne();
				try {
					final WDObjet p1 = WDParametre.traiterParametreClasse(param_sPays1, 1, false, StNomValeur.class, 36);
					final WDObjet p2 = WDParametre.traiterParametreClasse(param_sPays2, 2, false, StNomValeur.class, 36);
					return WDAPIChaine.chaineCompare(p1.checkType(StNomValeur.class).mWD_sNom, p2.checkType(StNomValeur.class).mWD_sNom);
				} finally {
					finExecProcInterne();
				}
			}

			@Override
			public WDObjet executer(WDObjet... param_listeParam) {
				verifNbParametres(param_listeParam.length, 2);
				return fWD_triAlphabetiquePays(param_listeParam[0], param_listeParam[1]);
			}
		};
		WDAppelContexte.getContexte().declarerProcedureInterne(tri);

		WDObjet tab = new WDTableauSimple(1, new int[] { 0 }, 0, StNomValeur.allocateur());
		WDObjet pays = new StNomValeur();
		// added in reverse order so that the sort has work to do
		for (int i = PAYS.length - 1; i >= 0; i--) {
			pays.checkType(StNomValeur.class).mWD_sNom.setValeur(PAYS[i][0]);
			pays.checkType(StNomValeur.class).mWD_sValeur.setValeur(PAYS[i][1]);
			WDAPITableau.tableauAjoute(tab, pays);
		}
		WDAPITableau.tableauTrie(tab, 5, tri);

		assertEquals(15, tab.getOccurrence().getInt());
		for (int i = 0; i < PAYS.length; i++) {
			assertEquals(PAYS[i][0], nom(tab.get(i + 1)));
			assertEquals(PAYS[i][1], valeur(tab.get(i + 1)));
		}
	}

	@Test
	public void imagePathsAreSplitOnHashAndKeptOnce() {
		// RemplireTabImage of COL_Image: the '#'-separated paths, "NULL" skipped, each path once
		WDObjet chemins = new WDChaineU("a.png#NULL#b.png#a.png");
		WDObjet tab = new WDTableauSimple(1, new int[] { 0 }, 0, 16);
		WDObjet chemin = new WDChaineU();
		chemin.setValeur(WDAPIChaine.extraitChaine(chemins, new WDEntier4(-2147483648).getInt(), new WDChaineU("#")));
		while (chemin.opDiff("\u0004")) {
			if (chemin.opDiff("NULL") && WDAPITableau.tableauCherche(tab, 2, new WDObjet[] { chemin }).opEgal(-1, 0)) {
				WDAPITableau.tableauAjoute(tab, chemin);
			}
			chemin.setValeur(WDAPIChaine.extraitChaine(chemins, -2147483647, new WDChaineU("#")));
		}
		assertEquals(2, tab.getOccurrence().getInt());
		assertEquals("a.png", tab.get(1).getString());
		assertEquals("b.png", tab.get(2).getString());
		assertEquals("http://h/Images/x.png", WDAPIChaine.chaineConstruit(new WDChaineU("%1" + "Images/%2"), new String[] { "http://h/", "x.png" }).getString());
	}
}
