/*
 * Checks a layout control of two cells inside a window shown through a Robolectric activity. The
 * window, its cells and their labels are inner classes whose field initialisers create the
 * controls. Each initialiserObjet builds its children before calling terminerInitialisation, as
 * the generated code does. The activity reads the window from the static instance, and the static
 * orientation chooses the direction, so both are set before the activity is built; the main looper
 * is then run before the assertions.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;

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
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * A vertical layout control in a window, built as the generated code builds it (two cells, a label in each):
 * once the window is shown, the cells are stacked one under the other, each holding its label, and the control
 * takes the height of its content; a cell number out of the control is an error. Laid out horizontally, the control
 * takes the width of its content and the control on its right moves as much.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDChampDispositionTest
{
	public static class FenMeteo extends WDFenetre
	{
		static FenMeteo instance;
		/**
		 * Static so that DispoMeteo reads it when it initialises; setUp puts it back to 1 before
		 * each test, because the horizontal test sets it to 0.
		 */
		static int orientation;
		DispoMeteo dispo;
		/**
		 * A label at x 150, used to see whether it moves when the layout control widens.
		 */
		final Libelle voisin = new Libelle("LIB_Voisin", 150);

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return instance;
			}
		}

		class Libelle extends WDLibelle
		{
			private final String nom;
			private final int x;

			/**
			 * Labels inside cells take x 0; only the neighbour gives its own x.
			 */
			Libelle(String nom)
			{
				this(nom, 0);
			}

			Libelle(String nom, int x)
			{
				this.nom = nom;
				this.x = x;
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(FenMeteo.this.getWDFenetreThis());
				setNom(nom);
				setPositionInitiale(x, 0);
				setTailleInitiale(100, 20);
				setVisibleInitial(true);
				setLibelle(nom);
				terminerInitialisation();
			}
		}

		class DispoMeteo extends WDChampDisposition
		{
			class Cellule extends WDCellule
			{
				final Libelle libelle;
				private final int hauteur;

				Cellule(String nomLibelle, int hauteur)
				{
					libelle = new Libelle(nomLibelle);
					this.hauteur = hauteur;
				}

				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setTailleInitiale(100, hauteur);
					libelle.initialiserObjet();
					ajouterChamp(libelle);
					terminerInitialisation();
				}
			}

			/**
			 * Both cells are 100 wide; the top one is 20 high and the bottom one 30, as given to
			 * setTailleInitiale.
			 */
			Cellule haut = new Cellule("LIB_Ville", 20);
			Cellule bas = new Cellule("LIB_Temperature", 30);

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(FenMeteo.this.getWDFenetreThis());
				setNom("DISPO_Meteo");
				setPositionInitiale(0, 0);
				// The initial size of 100 by 10 is smaller than the content, so the tests can see
				// the control grow.
				setTailleInitiale(100, 10);
				setVisibleInitial(true);
				setParamDisposition(orientation, 0, 0, 0, false);
				haut.initialiserObjet();
				ajouterCellule(haut);
				bas.initialiserObjet();
				ajouterCellule(bas);
				terminerInitialisation();
			}
		}

		@Override
		protected void creerChamps()
		{
			dispo = new DispoMeteo();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Meteo");
			setTailleInitiale(320, 480);
			dispo.initialiserObjet();
			ajouter("DISPO_Meteo", dispo);
			voisin.initialiserObjet();
			ajouter("LIB_Voisin", voisin);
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
		FenMeteo.orientation = 1;
	}

	@Test
	public void theCellsAreStackedAndTheControlTakesTheirHeight()
	{
		FenMeteo.instance = new FenMeteo();
		Robolectric.buildActivity(FenMeteo.WDActiviteFenetre.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		final FenMeteo.DispoMeteo dispo = FenMeteo.instance.dispo;
		final View vue = dispo.getCompPrincipal();
		// Measured with an exact width of 320 and a height of at most 480, then laid out at its
		// measured height, so the cells get their positions.
		vue.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
		vue.layout(0, 0, 320, vue.getMeasuredHeight());

		final int hautHaut = dispo.haut.getPreferredHeight();
		final int hautBas = dispo.bas.getPreferredHeight();
		assertEquals(2, dispo.getOccurrence().getInt());
		// The bottom cell starts where the top cell's preferred height ends, is as high as its own
		// preferred height, and holds its label's container directly.
		assertEquals(0, dispo.haut.getCellView().getTop());
		assertEquals(hautHaut, dispo.bas.getCellView().getTop());
		assertEquals(hautBas, dispo.bas.getCellView().getHeight());
		assertSame(dispo.bas.getCellView(), dispo.bas.libelle.getCompConteneur().getParent());
		// the control grew from its initial height to its content's
		assertEquals(hautHaut + hautBas, dispo._getHauteur());
		// Looking up a child by name reaches the labels held in the cells.
		assertSame(dispo.bas.libelle, dispo.getFils("LIB_Temperature"));

		try
		{
			// Asking for a third cell must throw.
			dispo.get(3);
			fail();
		}
		catch(WDException e)
		{
			// the control has 2 cells
		}
	}

	@Test
	public void aHorizontalControlThatWidensPushesTheControlOnItsRight()
	{
		FenMeteo.orientation = 0;
		FenMeteo.instance = new FenMeteo();
		Robolectric.buildActivity(FenMeteo.WDActiviteFenetre.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		final FenMeteo fenetre = FenMeteo.instance;

		// the control grew from its initial width to its two cells' and the label on its right moved as much
		assertEquals(fenetre.dispo.haut.getPreferredWidth() * 2, fenetre.dispo._getLargeur());
		// The neighbour moves by as much as the control grew from its initial width of 100. With
		// cells 100 wide each, the control would be 200 wide and the neighbour would go from x 150
		// to x 250.
		assertEquals(150 + fenetre.dispo._getLargeur() - 100, fenetre.voisin._getX());
		assertEquals(0, fenetre.voisin._getY());
	}
}
