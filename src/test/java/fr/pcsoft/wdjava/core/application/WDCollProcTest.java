package fr.pcsoft.wdjava.core.application;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDChaineU;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Une procédure globale s'exécute dans le contexte de sa collection, et une procédure interne qu'elle
 * déclare s'appelle par son nom.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WDCollProcTest {

	/** Le gestionnaire de l'application, dont les contextes ont besoin, est créé une fois. */
	@Before
	public void application() {
		if (WDApplicationManager.getInstance() == null) {
			final WDAndroidApp app = new WDAndroidApp();
			app.attachBaseContext(RuntimeEnvironment.getApplication());
			app.onCreate();
		}
	}

	/** Collection de test, de la forme des collections générées. */
	static class COL_Test extends WDCollProcAndroid {
		private static final COL_Test ms_instance = new COL_Test();

		@Override
		public WDProjet getProjet() {
			return null;
		}

		@Override
		public IWDEnsembleElement getEnsemble() {
			return null;
		}

		@Override
		protected String getNomCollection() {
			return "COL_Procédures";
		}

		/** Procédure globale : renvoie le nom de la collection en cours, vu de son code. */
		public static WDObjet fWD_nomCollection() {
			ms_instance.initExecProcGlobale("NomCollection");
			try {
				return new WDChaineU(WDAppelContexte.getContexte().getCollectionName());
			} finally {
				finExecProcGlobale();
			}
		}

		/** Procédure globale qui déclare puis appelle par son nom une procédure interne. */
		public static WDObjet fWD_double(final WDObjet param_s) {
			ms_instance.initExecProcGlobale("Double");
			try {
				final WDProcedureInterne procedure = new WDProcedureInterne() {
					@Override
					public String getNom() {
						return "repete";
					}

					public WDObjet fWD_repete(WDObjet s) {
						initExecProcInterne();
						try {
							return new WDChaineU(s.getString() + s.getString());
						} finally {
							finExecProcInterne();
						}
					}

					@Override
					public WDObjet executer(WDObjet... p) {
						verifNbParametres(p.length, 1);
						return fWD_repete(p[0]);
					}
				};
				WDAppelContexte.getContexte().declarerProcedureInterne(procedure);
				return WDAppelContexte.getContexte().getProcedureInterne("REPETE").executer(param_s);
			} finally {
				finExecProcGlobale();
			}
		}
	}

	@Test
	public void uneProcedureGlobaleSExecuteDansSaCollection() {
		assertEquals("COL_Procédures", COL_Test.fWD_nomCollection().getString());
		assertEquals("", WDAppelContexte.getContexte().getCollectionName());
	}

	@Test
	public void uneProcedureInterneDeclareeSAppelleParSonNom() {
		assertEquals("abab", COL_Test.fWD_double(new WDChaineU("ab")).getString());
	}
}
