/*
 * Tests a repeated zone displayed by a RecyclerView inside a window that Robolectric starts as an
 * activity. WDActiviteFenetre returns FenPhotos.instance from getFenetre, so each test stores a
 * new window there before building the activity. The @Before method installs a WDAndroidApp on the
 * Robolectric application when needed. Rows are added and removed through the table and
 * repeated-zone functions. After each change the test measures the RecyclerView at 320 by 240 and
 * lays it out by hand, so its child views match the zone's rows.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.pcsoft.wdjava.api.WDAPITable_Commun;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * A repeated zone shown in a recycler view, in a window: the rows added by the functions are bound to the views
 * the recycler view lays out; a tap on a row view selects the row; a row number out of the zone is an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDZoneRepeteeExTest
{
	public static class FenPhotos extends WDFenetre
	{
		/**
		 * Static because the activity is built by Robolectric and can reach the test's window only
		 * through this field.
		 */
		static FenPhotos instance;
		ZonePhotos zone;

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return instance;
			}
		}

		class ZonePhotos extends WDZoneRepeteeEx
		{
			/**
			 * The zone's only attribute; a row added with one value stores that value here, so row
			 * 2 reads "Col".
			 */
			final WDAttributZR attTitre = new WDAttributZR();

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				attTitre.initialiserObjet();
				attTitre.setNom("ATT_Titre");
				// Tied to the value property, so reading ATT_Titre from a row gives its text.
				attTitre.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				ajouterAttributZR(attTitre);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(FenPhotos.this.getWDFenetreThis());
				setNom("ZR_Photos");
				setTailleInitiale(320, 240);
				setParamAffichage(0, 0, 1, 320, 60);
				setVisibleInitial(true);
				// The attribute is set up here, before terminerInitialisation.
				initialiserSousObjets();
				terminerInitialisation();
			}
		}

		@Override
		protected void creerChamps()
		{
			// Only creates the zone; the window's initialiserObjet initialises it and adds it
			// under its name.
			zone = new ZonePhotos();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Photos");
			setTailleInitiale(320, 240);
			zone.initialiserObjet();
			ajouter("ZR_Photos", zone);
			terminerInitialisation();
		}
	}

	@Before
	public void application() throws Exception
	{
		// Resets the manager's singleton only when it is missing or bound to another context, then
		// starts a new WDAndroidApp on the Robolectric application.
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

	private static void toucher(View vue, float x, float y, int action)
	{
		final long t = SystemClock.uptimeMillis();
		final MotionEvent evenement = MotionEvent.obtain(t, t, action, x, y, 0);
		vue.dispatchTouchEvent(evenement);
		// The event is handed back to the pool once dispatched and is not used again.
		evenement.recycle();
	}

	@Test
	public void rowsAddedAreBoundInTheRecyclerViewAndATapSelectsOne()
	{
		FenPhotos.instance = new FenPhotos();
		Robolectric.buildActivity(FenPhotos.WDActiviteFenetre.class).setup().get();
		FenPhotos.ZonePhotos zone = FenPhotos.instance.zone;
		RecyclerView liste = (RecyclerView) zone.getCompPrincipal();

		WDAPITable_Commun.tableAjouteLigne(zone, new Object[] { new WDChaine("Lac") });
		WDAPITable_Commun.tableAjouteLigne(zone, new Object[] { new WDChaine("Col") });
		// Measuring exactly at 320 by 240 and laying out makes the RecyclerView create and bind a
		// view for each row added.
		liste.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
		liste.layout(0, 0, 320, 240);

		// one view per row, each showing its row
		assertEquals(2, liste.getChildCount());
		// The second child is bound to row 2; getItem returns the same object as zone.get(2).
		WDAbstractZRRenderer.AbstractRepetitionView deuxieme = (WDAbstractZRRenderer.AbstractRepetitionView) liste.getChildAt(1);
		assertSame(zone.get(2), deuxieme.getItem());
		assertEquals("Col", deuxieme.getItem().get("ATT_Titre").getString());

		// a tap on the second row selects it
		final float y = deuxieme.getTop() + 5;
		// A press and a release at the same point make a tap; the looper is idled so the posted
		// click runs before the selection is read.
		toucher(liste, 10, y, MotionEvent.ACTION_DOWN);
		toucher(liste, 10, y, MotionEvent.ACTION_UP);
		ShadowLooper.idleMainLooper();
		assertEquals(2, WDAPIZoneRepetee.zoneRepeteeSelect(zone).getInt());

		// After every row is deleted, a new layout leaves no child views, and deleting row 1
		// throws.
		WDAPIZoneRepetee.zoneRepeteeSupprimeTout(zone);
		liste.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
		liste.layout(0, 0, 320, 240);
		assertEquals(0, liste.getChildCount());
		try
		{
			WDAPITable_Commun.tableSupprime(zone, 1);
			fail();
		}
		catch(WDException e)
		{
			// the zone has no row any more
		}
	}

	@Test
	public void aRowUnderABreakWithTheCollapseButtonIsShown()
	{
		FenPhotos.instance = new FenPhotos();
		Robolectric.buildActivity(FenPhotos.WDActiviteFenetre.class).setup().get();
		FenPhotos.ZonePhotos zone = FenPhotos.instance.zone;
		// A break on ATT_Titre, with its collapse button turned on, is added to the zone's list of
		// breaks before any row exists.
		zone.ruptures.add(zone.creerLiaisonRupture(new WDRuptureZR(), null, "ATT_Titre"));
		zone.setBtnEnrouleDeroule(true);
		RecyclerView liste = (RecyclerView) zone.getCompPrincipal();

		// the row's view makes the break's header with its collapse button
		WDAPITable_Commun.tableAjouteLigne(zone, new Object[] { new WDChaine("Lac") });
		liste.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
		liste.layout(0, 0, 320, 240);
		// With the break in place, the single row still lays out as one child of the RecyclerView.
		assertEquals(1, liste.getChildCount());
	}
}
