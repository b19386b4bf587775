package fr.pcsoft.wdjava.ui.champs.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.drawer.DrawerMenuLayout;

/**
 * A sliding menu on the left of a window: the window's drawer opens and closes it, by the menu host's calls
 * and by the toggle of the home button; a menu at the centre is no drawer and never opens.
 */
@Ignore("androidx library resources are not merged in this build (their R ids are 0): DrawerLayout cannot be created")
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DrawerMenuLayoutTest
{
	public static class FenDrawer extends WDFenetre
	{
		static FenDrawer instance;

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return instance;
			}
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Drawer");
			terminerInitialisation();
		}
	}

	/** A sliding menu control, as a menu control hands itself to the window's drawer. */
	private static final class Menu extends Champ implements SlidingPanel
	{
		final FrameLayout vue = new FrameLayout(RuntimeEnvironment.getApplication());
		final int position;
		boolean libere = false;

		Menu(int position)
		{
			this.position = position;
		}

		@Override
		public View getCompPrincipal()
		{
			return vue;
		}

		@Override
		public Object getUIComp()
		{
			return vue;
		}

		@Override
		public int getPosition()
		{
			return position;
		}

		@Override
		public boolean isDisplayedWithGesture()
		{
			return false;
		}

		@Override
		public SlidingMenuHost createLayout(int align, WDFenetre windev)
		{
			return null;
		}

		@Override
		public void setMenuSize(int width, int minWidth)
		{
		}

		@Override
		public int getWidthRatio()
		{
			return 0;
		}

		@Override
		public int onLayout(int w, int h)
		{
			return w;
		}

		@Override
		public WDFenetreInterne getFenetreInterneChargee()
		{
			return null;
		}

		@Override
		public void release()
		{
			libere = true;
			super.release();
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
	public void theLeftMenuOpensAndClosesInTheWindowsDrawer()
	{
		FenDrawer.instance = new FenDrawer();
		final WDActivite activite = Robolectric.buildActivity(FenDrawer.WDActiviteFenetre.class).setup().get();
		final DrawerMenuLayout tiroir = new DrawerMenuLayout(FenDrawer.instance);
		final Menu menu = new Menu(SlidingPanel.POSITION_LEFT);
		menu.setFenetre(FenDrawer.instance);

		tiroir.setMenu(menu);
		assertSame(menu, tiroir.getPanel(SlidingPanel.POSITION_LEFT));
		assertSame(tiroir, menu.vue.getParent());
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, tiroir.getDrawerLockMode(Gravity.LEFT));
		assertFalse(tiroir.isOpen(menu));

		tiroir.openMenu(menu);
		assertTrue(tiroir.isOpen(menu));
		tiroir.toggleLeftMenu();
		assertFalse(tiroir.isOpen(menu));

		tiroir.release();
		assertTrue(menu.libere);
		assertNull(tiroir.getPanel(SlidingPanel.POSITION_LEFT));
		activite.finish();
	}

	@Test
	public void aMenuAtTheCentreIsNoDrawerAndNeverOpens()
	{
		FenDrawer.instance = new FenDrawer();
		Robolectric.buildActivity(FenDrawer.WDActiviteFenetre.class).setup().get();
		final DrawerMenuLayout tiroir = new DrawerMenuLayout(FenDrawer.instance);
		final Menu centre = new Menu(SlidingPanel.POSITION_CENTER);

		tiroir.openMenu(centre);
		assertFalse(tiroir.isOpen(centre));
		assertNull(tiroir.getPanel(SlidingPanel.POSITION_CENTER));
	}
}
