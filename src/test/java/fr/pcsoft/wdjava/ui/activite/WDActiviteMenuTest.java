/*
 * Tests a window's main menu inside its Android activity. FenMenu is built the way generated code
 * builds a window, with one menu holding one option. The window instance goes through a static
 * field, because Robolectric creates WDActiviteFenetre itself and the activity gets its window
 * through getFenetre. The field must therefore be set before buildActivity. One test fills a menu
 * by hand and clicks the item; the other hides the option once the menu is shown.
 */
package fr.pcsoft.wdjava.ui.activite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.MenuItem;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;

/**
 * The main menu of a window, declared as FEN_Configuration declares its "Ok" option: the window's activity
 * shows the option in its options menu, and choosing it runs the option's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDActiviteMenuTest
{
	public static class FenMenu extends WDFenetre
	{
		/**
		 * Set by each test before the activity is built, and returned by the activity's
		 * getFenetre.
		 */
		static FenMenu instance;
		/**
		 * Counts how many times the option was chosen; the click test expects 1.
		 */
		int validations = 0;
		MenuFen menu;

		class MenuFen extends WDMenuPrincipal
		{
			class OptOk extends WDOptionMenu
			{
				OptOk()
				{
					super(true, true);
				}

				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					// Links the option to the enclosing window and to the menu that holds it.
					setFenetre(FenMenu.this.getWDFenetreThis());
					setConteneurMenu(MenuFen.this);
					setNom("OPT_Ok");
					setLibelle("Ok");
					setEtat(0);
					setVisible(true);
					setNumero(1);
					setAffichageDansActionBar(true);
					activerEcouteurSelectionMenu();
				}

				@Override
				public void selectionOptionMenu()
				{
					// The parent handler runs first, then the choice is counted.
					super.selectionOptionMenu();
					validations++;
				}
			}

			final OptOk ok = new OptOk();

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(FenMenu.this.getWDFenetreThis());
				setNom("_Menu");
				// The option is initialised before it is added to the menu.
				ok.initialiserObjet();
				ajouterMenu(ok);
			}
		}

		/**
		 * Public and static so that Robolectric can create it without an enclosing window
		 * instance.
		 */
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return instance;
			}
		}

		@Override
		protected void creerChamps()
		{
			// initialiserObjet uses menu, so the menu must already be created by this method
			// before then.
			menu = new MenuFen();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Configuration");
			setTitre("Paramètres");
			// The menu is initialised, then attached as the main menu. terminerInitialisation
			// comes after both.
			menu.initialiserObjet();
			ajouterMenuPrincipal(menu);
			terminerInitialisation();
		}
	}

	@Before
	public void application() throws Exception
	{
		if( WDApplicationManager.getInstance() == null )
		{
			final WDAndroidApp app = new WDAndroidApp();
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
	}

	@Test
	public void theMenuOptionAppearsInTheActivityAndRunsItsCode()
	{
		FenMenu.instance = new FenMenu();
		final WDActivite activite = Robolectric.buildActivity(FenMenu.WDActiviteFenetre.class).setup().get();

		// A RoboMenu is filled by hand through onCreateOptionsMenu. It must hold one item, titled
		// with the option's label.
		final RoboMenu menuAndroid = new RoboMenu(activite);
		activite.onCreateOptionsMenu(menuAndroid);
		assertEquals(1, menuAndroid.size());
		final MenuItem item = menuAndroid.getItem(0);
		assertEquals("Ok", item.getTitle().toString());
		assertNotNull(FenMenu.instance.getMenuPrincipal());

		// Choosing the item runs the option's code once.
		shadowOf(activite).clickMenuItem(item.getItemId());
		assertEquals(1, FenMenu.instance.validations);
	}

	@Test
	public void anOptionHiddenOnceTheMenuIsShownLeavesIt()
	{
		FenMenu.instance = new FenMenu();
		// visible() and idling the main looper let the activity build its own options menu before
		// it is checked.
		final WDActivite activite = Robolectric.buildActivity(FenMenu.WDActiviteFenetre.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(activite).getOptionsMenu().hasVisibleItems());

		// The option is hidden through its property. After the looper runs, the menu shown has no
		// visible item left.
		FenMenu.instance.menu.ok.setProp(EWDPropriete.PROP_VISIBLE, new WDBooleen(false));
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(shadowOf(activite).getOptionsMenu().hasVisibleItems());
	}
}
