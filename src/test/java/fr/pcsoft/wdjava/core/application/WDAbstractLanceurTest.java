package fr.pcsoft.wdjava.core.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import fr.pcsoft.wdjava.ui.champs.fenetre.OpenMode;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Le lanceur démarre le projet qu'il nomme (getClasseProjet) puis ouvre la première fenêtre du projet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WDAbstractLanceurTest {

	/** Ouvertures de la première fenêtre : les arguments de chaque appel à ouvre. */
	static final List<Object[]> ouvertures = new ArrayList<Object[]>();

	/** Projet de test : sa première fenêtre note ses ouvertures. */
	public static class Projet extends ProjectBaseTest.ProjetTest {
		public Projet() {
			setLangueProjet(new int[] { 1 }, new int[] { 0 }, 1, false);
			ajouterFenetre("FEN_Liste_Station", (WindowControl)Proxy.newProxyInstance(WindowControl.class.getClassLoader(),
				new Class<?>[] { WindowControl.class }, (proxy, methode, arguments) -> {
					if (methode.getName().equals("ouvre"))
						ouvertures.add(arguments);
					if (methode.getName().equals("getNomFenetre"))
						return "FEN_Liste_Station";
					final Class<?> type = methode.getReturnType();
					return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
				}));
		}
	}

	/** Lanceur de test, de la forme du lanceur généré. */
	public static class Lanceur extends WDAbstractLanceur {
		@Override
		public Class<? extends WDProjet> getClasseProjet() {
			return Projet.class;
		}
	}

	private WDApplicationManager precedent;

	@Before
	public void application() {
		// une application neuve, non lancée, pour ce test
		precedent = WDApplicationManager.instance;
		WDApplicationManager.instance = null;
		final WDAndroidApp app = new WDAndroidApp();
		app.attachBaseContext(RuntimeEnvironment.getApplication());
		app.onCreate();
	}

	@After
	public void restaurer() {
		WDApplicationManager.instance = precedent;
	}

	@Test
	public void leLanceurDemarreSonProjetEtOuvreLaPremiereFenetre() {
		Robolectric.buildActivity(Lanceur.class).create();
		ShadowLooper.idleMainLooper();
		assertTrue(WDApplicationManager.getInstance().getProject() instanceof Projet);
		assertTrue(WDApplicationManager.getInstance().isRunning());
		assertEquals(1, ouvertures.size());
		assertEquals(OpenMode.NON_MODALE, ouvertures.get(0)[0]);
	}
}
