package fr.pcsoft.wdjava.api;

import android.content.Context;
import android.content.ContextWrapper;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * Starts the runtime's application and its project ("Pivot") in the Robolectric application, as the
 * launcher does, for the tests of the functions.
 */
final class ApiTestSupport {

	private ApiTestSupport() {
	}

	/** The project as the application declares it (GWDPPivot): "Pivot", analysis "pivot". */
	public static class ProjetTest extends WDProjet {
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
		public int getIdNomApplication() { return com.gardarix.udplinkhyb.R.string.app_name; }
		public String getPackageRacine() { return ""; }
	}

	static WDApplicationManager demarrer() throws Exception {
		WDApplicationManager courant = WDApplicationManager.getInstance();
		if (courant != null && courant.getContext() != RuntimeEnvironment.getApplication()) {
			// started in an earlier test's application: start again in this test's one, so that the
			// intents it sends are recorded here
			final java.lang.reflect.Field instance = WDApplicationManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// activities of earlier tests are never destroyed under Robolectric: forget them
		final java.lang.reflect.Field activites = fr.pcsoft.wdjava.ui.activite.ActivityManager2.class.getDeclaredField("activites");
		activites.setAccessible(true);
		((java.util.List<?>) activites.get(null)).clear();
		if (WDApplicationManager.getInstance() == null) {
			final WDAndroidApp app = new WDAndroidApp();
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
		final WDApplicationManager manager = WDApplicationManager.getInstance();
		if (manager.getProject() == null) {
			// the launcher names the project class
			final Method create = manager.getClass().getSuperclass().getDeclaredMethod("createMainProject", Class.class);
			create.setAccessible(true);
			create.invoke(manager, ProjetTest.class);
		}
		return manager;
	}
}
