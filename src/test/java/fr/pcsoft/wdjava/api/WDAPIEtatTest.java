/*
 * Prints a report built the way generated code builds one, and checks what reaches the Android
 * print framework. iImprimeEtat gives the parameter to the report's global declaration, the
 * block's start-of-print code copies it into a control, and the closing code returns that
 * control's value. The configured shadow keeps the print document adapter in a static field, which
 * the test clears first and then lays out to count the pages.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.CancellationSignal;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.etat.WDBlocEtat;
import fr.pcsoft.wdjava.etat.WDChampEtat;
import fr.pcsoft.wdjava.etat.WDEtat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A report, built as generated code builds one, printed by iImprimeEtat through the report engine's stand-in
 * to the print framework: its opening code gets the parameter, its block's code sets a control, its closing code
 * gives the value iImprimeEtat returns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = WDAPIPrintTest.EnregistreurImpression.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDAPIEtatTest {

	/** ETAT_Releve: one block, "Corps", with one control, "LIB_Titre", that prints the report's parameter. */
	static class EtatReleve extends WDEtat {
		/**
		 * Holds the report's parameter once declarerGlobale has run; Corps reads it while
		 * printing.
		 */
		WDObjet titre;
		Corps corps;

		/**
		 * An inner class, so its print code can read the report's titre field.
		 */
		class Corps extends WDBlocEtat {
			Titre libTitre;

			class Titre extends WDChampEtat {
			}

			@Override
			protected void trtDebutImpression() {
				// Builds the printed text from the parameter: "Nord" gives "Relevé Nord".
				libTitre.setValeur(new WDChaine("Relevé " + titre.getString()));
			}
		}

		EtatReleve() {
			setNom("ETAT_Releve");
		}

		@Override
		protected void creerBlocs() {
			// Each element is named and given its parent report before it is added; the control is
			// added to the block and the block to the report.
			corps = new Corps();
			corps.setName("Corps");
			corps.setEtatParent(this);
			// Titre is an inner class of Corps, so it must be created through that block instance.
			corps.libTitre = corps.new Titre();
			corps.libTitre.setName("LIB_Titre");
			corps.libTitre.setEtatParent(this);
			corps.ajouter("LIB_Titre", corps.libTitre);
			ajouter("Corps", corps);
		}

		@Override
		public void declarerGlobale(WDObjet[] parametres) {
			super.declarerGlobale(parametres, 1, 1);
			// Keeps the first parameter, the only one this report receives.
			titre = parametres[0];
		}

		@Override
		protected WDObjet trtFermeture() {
			// The value returned here becomes iImprimeEtat's result: the text that the block's
			// code set in the control.
			return new WDChaine(corps.libTitre.getValeur().getString());
		}

		@Override
		protected int getIdWDE() {
			return 0;
		}

		@Override
		public void setNom(String nom) {
			setName(nom);
		}

		@Override
		public WDProjet getProjet() {
			// The project comes from the current call context, since this report is not declared
			// in a project.
			return WDAppelContexte.getContexte().getProjet();
		}

		@Override
		public IWDEnsembleElement getEnsemble() {
			return getProjet();
		}

		@Override
		public int getModeContexteHF() {
			return MODE_1;
		}
	}

	@Before
	public void setUp() throws Exception {
		ApiTestSupport.demarrer();
		WDObjet.ErreurDetectee.setValeur(false);
		// Reset before and after so that print state left by one test cannot reach the next.
		WDAPIPrint.iRaz();
	}

	@After
	public void tearDown() {
		WDAPIPrint.iRaz();
	}

	@Test
	public void aReportIsPrintedToThePrintFramework() {
		// Cleared so the check below sees only the document this print sent.
		WDAPIPrintTest.EnregistreurImpression.document = null;
		EtatReleve etat = new EtatReleve();
		WDObjet renvoye = WDAPIEtat.iImprimeEtat(etat, new WDChaine("Nord"));

		assertFalse(WDObjet.ErreurDetectee.getBoolean());
		assertEquals("Relevé Nord", renvoye.getString());
		// Once iImprimeEtat returns, the report is no longer printing.
		assertFalse(etat.isPrinting());

		final PrintDocumentInfo[] info = new PrintDocumentInfo[1];
		// Lays the document out with default attributes; the callback keeps the PrintDocumentInfo
		// it receives.
		WDAPIPrintTest.EnregistreurImpression.document.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
			@Override
			public void onLayoutFinished(PrintDocumentInfo i, boolean changed) {
				info[0] = i;
			}
		}, null);
		// The single block with a single line fits on one page.
		assertEquals(1, info[0].getPageCount());
	}

	@Test
	public void aNameThatIsNoReportIsAnError() {
		try {
			// A name that matches no report throws a fatal WDException rather than returning.
			WDAPIEtat.iImprimeEtat(new WDChaine("ETAT_Absent"));
			fail("no report has that name");
		} catch (WDException e) {
			assertTrue(e.getMessage(), e.isFatale());
		}
	}
}
