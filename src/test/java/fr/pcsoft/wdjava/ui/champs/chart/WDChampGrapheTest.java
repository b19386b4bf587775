package fr.pcsoft.wdjava.ui.champs.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fr.pcsoft.wdjava.api.WDAPIGraphe;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.color.ColorHelper;

/**
 * A bar chart in a window, built the way the generated code builds a control, fed by the chart
 * function that adds values to a series, then drawn: the bar of the highest value fills the plot in
 * the series' colour where the lower one leaves it empty; series 0 does not exist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDChampGrapheTest
{
	public static class FenVentes extends WDFenetre
	{
		static FenVentes instance;
		GrapheVentes graphe;

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return instance;
			}
		}

		class GrapheVentes extends WDChampGraphe
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(FenVentes.this.getWDFenetreThis());
				setNom("GR_Ventes");
				setPositionInitiale(0, 0);
				setTailleInitiale(200, 100);
				setVisibleInitial(true);
				setTypeGraphe(1);
				setEtiquettesCategories("T1", "T2");
				terminerInitialisation();
			}
		}

		@Override
		protected void creerChamps()
		{
			graphe = new GrapheVentes();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Ventes");
			setTailleInitiale(200, 100);
			graphe.initialiserObjet();
			ajouter("GR_Ventes", graphe);
			terminerInitialisation();
		}
	}

	@Before
	public void application() throws Exception
	{
		if(WDApplicationManager.getInstance() == null || WDApplicationManager.getInstance().getContext() != RuntimeEnvironment.getApplication())
		{
			final java.lang.reflect.Field instance = WDApplicationManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			final WDAndroidApp app = new WDAndroidApp();
			final Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(app, RuntimeEnvironment.getApplication());
			app.onCreate();
		}
	}

	@Test
	public void seriesAddedByTheChartFunctionsIsDrawnAsBars()
	{
		FenVentes.instance = new FenVentes();
		Robolectric.buildActivity(FenVentes.WDActiviteFenetre.class).setup().get();
		FenVentes.GrapheVentes graphe = FenVentes.instance.graphe;

		WDAPIGraphe.grAjouteDonnee(graphe, 1, 10);
		WDAPIGraphe.grAjouteDonnee(graphe, 1, 30);
		graphe.setSeriesColor(0, ColorHelper.fromArgb(0xFFFF0000));
		assertEquals(30, graphe.getAxeYMax().getDouble(), 0);

		// plot 184 x 84 from (8, 8): 2 slots of 92 pixels, the bars are centred at x 54 and 146,
		// the bar of 30 runs from y 8 to 92, the bar of 10 from y 64 to 92
		Bitmap image = graphe.saveToBitmap(200, 100);
		assertEquals(0xFFFF0000, image.getPixel(146, 30));
		assertEquals(0xFFFF0000, image.getPixel(54, 80));
		assertNotEquals(0xFFFF0000, image.getPixel(54, 30));

		try
		{
			WDAPIGraphe.grAjouteDonnee(graphe, 0, 5);
			fail();
		}
		catch(WDException e)
		{
			// series are numbered from 1
		}
	}
}
