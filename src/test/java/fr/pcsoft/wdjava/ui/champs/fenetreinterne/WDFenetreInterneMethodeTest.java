/*
 * Checks that a procedure of an internal window can be called by name through a Champ variable
 * that refers to that window. The setup gives the application manager Robolectric's context,
 * reaching the protected attachBaseContext by reflection. The test then initialises the window,
 * makes a WDChampWL reference it with opPriseReference, and calls invoquerMethode on the
 * WDChampWL.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.champs.WDChampWL;

/**
 * A procedure of an internal window called by its name, as FEN_Liste_Station calls
 * invoquerMethode("fWD_getStationSelectioner") on the internal window of the selected row, held by a
 * variable of type Champ.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDFenetreInterneMethodeTest
{
	public static class FI_ParametreStation extends WDFenetreInterne
	{
		final WDObjet station = new WDChaine("Pivot A");

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FI_ParametreStation");
			terminerInitialisation();
		}

		/**
		 * Runs between initExecProcLocale and finExecProcLocale under its WL name. The finally
		 * block makes the closing call run even though the body returns.
		 */
		public WDObjet fWD_getStationSelectioner()
		{
			initExecProcLocale("getStationSelectioner");
			try
			{
				return station;
			}
			finally
			{
				finExecProcLocale();
			}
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
	public void aProcedureCalledByNameReturnsItsResult()
	{
		final FI_ParametreStation fi = new FI_ParametreStation();
		fi.initialiserObjet();
		final WDChampWL champ = new WDChampWL();
		champ.opPriseReference(fi);

		// The Java name with its fWD_ prefix, called with a null argument array, reaches the same
		// method.
		assertEquals("Pivot A", champ.invoquerMethode("fWD_getStationSelectioner", (WDObjet[]) null).getString());
		// by its WL name too
		assertEquals("Pivot A", champ.invoquerMethode("getStationSelectioner").getString());
	}
}
