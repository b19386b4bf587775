package fr.pcsoft.wdjava.ui.champs.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;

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
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.utils.Bounds;

/**
 * A bar chart in a window, built the way the generated code builds a control, fed by the chart
 * function that adds values to a series, then drawn: the bar of the highest value fills the plot in
 * the series' colour where the lower one leaves it empty, the title is written above the plot;
 * series 0 does not exist; a value at a time already among the categories goes to that category; a title
 * placed freely is not moved by the title function.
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
		graphe.setChartTitle("Ventes", 3);
		assertEquals(30, graphe.getAxeYMax().getDouble(), 0);

		// the title takes a band at the top, the graduations 0 to 30 the left and the labels T1, T2
		// the bottom: the plot runs from about (25, 29) to (192, 78), its 2 slots centred near x 67
		// and 150; the bar of 30 fills it from top to bottom, the bar of 10 its lower third
		Bitmap image = graphe.saveToBitmap(200, 100);
		assertEquals(0xFFFF0000, image.getPixel(146, 35));
		assertEquals(0xFFFF0000, image.getPixel(60, 72));
		assertNotEquals(0xFFFF0000, image.getPixel(60, 35));
		boolean title = false;
		for(int x = 88; x < 112; x++) for(int y = 8; y < 20; y++) title |= Color.alpha(image.getPixel(x, y)) > 0;
		assertTrue(title);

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

	@Test
	public void loweringThePointOfTheHighestValueLowersTheAxis()
	{
		FenVentes.instance = new FenVentes();
		Robolectric.buildActivity(FenVentes.WDActiviteFenetre.class).setup().get();
		FenVentes.GrapheVentes graphe = FenVentes.instance.graphe;

		WDAPIGraphe.grAjouteDonnee(graphe, 1, 10);
		WDAPIGraphe.grAjouteDonnee(graphe, 1, 30);
		WDAPIGraphe.grAjouteDonnee(graphe, 1, 2, 5);
		assertEquals(10, graphe.getAxeYMax().getDouble(), 0);
	}

	@Test
	public void aValueAtATimeAlreadyOnTheAxisKeepsItsCategory()
	{
		FenVentes.instance = new FenVentes();
		Robolectric.buildActivity(FenVentes.WDActiviteFenetre.class).setup().get();
		FenVentes.GrapheVentes graphe = FenVentes.instance.graphe;
		graphe.setParamAxeX("", 0, 0, 0, 0, 0, true);

		// after T1 and T2, the times of 1 and 2 minutes are categories 3 and 4; 1 minute again lands on its own
		graphe.addTimeValue(1, new WDDuree(60000), 10);
		graphe.addTimeValue(1, new WDDuree(120000), 20);
		graphe.addTimeValue(1, new WDDuree(60000), 5);
		assertEquals(4, graphe.getModel().getDataSize());
		assertEquals("T2", graphe.getModel().getDataTable().get(1).getText());
	}

	@Test
	public void aTitleAtAFreePositionStaysThere()
	{
		FenVentes.instance = new FenVentes();
		Robolectric.buildActivity(FenVentes.WDActiviteFenetre.class).setup().get();
		FenVentes.GrapheVentes graphe = FenVentes.instance.graphe;
		graphe.setParamTitre("Ventes", 1024, new Bounds(0, 0, 80, 20));
		WDAPIGraphe.grAjouteDonnee(graphe, 1, 10);

		// the title function does not move a title placed freely to the bottom of the chart
		Bitmap avant = graphe.saveToBitmap(200, 100);
		graphe.setChartTitle(null, 4);
		assertTrue(avant.sameAs(graphe.saveToBitmap(200, 100)));
	}
}
