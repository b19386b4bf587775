/*
 * Checks that ReprendSaisie, called from a menu option's code, stops that code and gives focus
 * back to the field it names. setUp creates the WD application once for the whole run and
 * registers a freshly built activity with the activity manager. The test lays the field out in
 * that activity, selects an option whose code calls repriseSaisie, then checks that the statement
 * after the call never ran and that the field holds the focus.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieSimple;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;

/**
 * ReprendSaisie (WDAPIDivers.repriseSaisie) as the "Ok" option of FEN_Configuration uses it: the option's code
 * stops there and the field it names takes the focus back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIDiversTest
{
	/**
	 * Initialises the way generated code initialises a one-line edit field, with
	 * terminerInitialisation called last, after the name, position, size and initial value are
	 * set.
	 */
	private static final class Saisie extends WDChampSaisieSimple
	{
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("SAI_TailleMaxHisto");
			setPositionInitiale(9, 8);
			setTailleInitiale(288, 56);
			setValeurInitiale("");
			setTypeSaisie(1);
			terminerInitialisation();
		}
	}

	private Activity activite;

	@Before
	public void setUp() throws Exception
	{
		// The application manager is a singleton that lasts the whole run, so only the first test
		// creates the application.
		if( WDApplicationManager.getInstance() == null )
		{
			final WDAndroidApp app = new WDAndroidApp();
			// attachBaseContext is protected in ContextWrapper, so reflection binds the WD
			// application to Robolectric's application before onCreate runs.
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
		// setup() takes the activity through create, start and resume, so it has a window that
		// views can take focus in.
		activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager2.initActivity(activite);
	}

	@Test
	public void reprendSaisieStopsTheCodeAndGivesTheFocusToTheField()
	{
		final Saisie saisie = new Saisie();
		saisie.initialiserObjet();
		LinearLayout ecran = new LinearLayout(activite);
		// The field's container must be in the activity's view tree; a detached view cannot take
		// focus.
		ecran.addView(saisie.getCompConteneur(), new LinearLayout.LayoutParams(288, 56));
		activite.setContentView(ecran);
		// An array lets the anonymous option below change the counter while the variable stays
		// final.
		final int[] apres = { 0 };
		final WDOptionMenu ok = new WDOptionMenu(true, true)
		{
			@Override
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				WDAPIDivers.repriseSaisie(saisie);
				// Runs only if repriseSaisie returns normally; the test expects it never does.
				apres[0]++;
			}
		};
		ok.setNom("OPT_Ok");
		// The option listens for its own selection and is placed in a main menu before it is
		// selected.
		ok.activerEcouteurSelectionMenu();
		new WDMenuPrincipal().ajouterMenu(ok);

		ok.selectionner();
		// A count of 0 proves the option's code stopped at repriseSaisie.
		assertEquals(0, apres[0]);
		assertTrue(saisie.getCompPrincipal().hasFocus());
	}
}
