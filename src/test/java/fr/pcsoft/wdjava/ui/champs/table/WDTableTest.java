/*
 * FenClients has a creerChamps that makes a TableClients with a name column and an age column.
 * FenNotes adds a rating column by overriding initialiserSousObjets in an anonymous subclass. Each
 * test assigns the static FenClients.instance and then starts WDActiviteFenetre through
 * Robolectric, which hands that window to the activity. Before each test, the application manager
 * is rebuilt when it is missing or bound to a context other than the current Robolectric
 * application. texteCellule reads a cell's text out of a rendered row view, to check what the list
 * really shows.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.api.WDAPITable;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.table.colonne.WDColonneLibelle;
import fr.pcsoft.wdjava.ui.champs.table.colonne.WDColonneRating;
import fr.pcsoft.wdjava.ui.font.StaticFont;

/**
 * A table in a window, built the way the generated code builds a control (its columns are initialised and
 * added to it, then it ends its initialisation), and driven by the Table functions: rows added, sorted on a
 * column, selected, then read back by row and column; a row number out of the table is an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDTableTest
{
	public static class FenClients extends WDFenetre
	{
		static FenClients instance;
		/**
		 * Assigned by creerChamps; FenNotes assigns a table with a third column instead.
		 */
		TableClients table;

		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return instance;
			}
		}

		class TableClients extends WDTable
		{
			/**
			 * Each column follows the same pattern as a control: it is configured, then it ends
			 * with terminerInitialisation.
			 */
			class ColNom extends WDColonneLibelle
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setNom("COL_Nom");
					setLibelle("Nom");
					setTailleInitiale(200, 24);
					setVisibleInitial(true);
					terminerInitialisation();
				}
			}

			class ColAge extends WDColonneLibelle
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setNom("COL_Age");
					setLibelle("Age");
					setTailleInitiale(100, 24);
					setVisibleInitial(true);
					terminerInitialisation();
				}
			}

			class ColNote extends WDColonneRating
			{
				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setNom("COL_Note");
					setTailleInitiale(100, 24);
					setVisibleInitial(true);
					setParamRating(5, 0);
					terminerInitialisation();
				}
			}

			ColNom colNom = new ColNom();
			ColAge colAge = new ColAge();
			/**
			 * Created for every table but added only by the override in FenNotes; in FenClients it
			 * never joins the table.
			 */
			ColNote colNote = new ColNote();

			/**
			 * The order of the columns here is the order of the values passed to tableAjouteLigne:
			 * name, then age, then the rating in FenNotes.
			 */
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				colNom.initialiserObjet();
				ajouterColonne("COL_Nom", colNom);
				colAge.initialiserObjet();
				ajouterColonne("COL_Age", colAge);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(FenClients.this.getWDFenetreThis());
				setNom("TABLE_Clients");
				setPositionInitiale(0, 0);
				setTailleInitiale(320, 240);
				setVisibleInitial(true);
				// This mode lets tableSelectPlus keep two rows selected at once, which the first
				// test relies on.
				setModeSelection(4);
				initialiserSousObjets();
				terminerInitialisation();
			}

			@Override
			protected int getIdEnteteAt(int x, int y)
			{
				return -1;
			}

			@Override
			protected String getLibelleEnteteFromId(int id)
			{
				return "";
			}
		}

		@Override
		protected void creerChamps()
		{
			table = new TableClients();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setNom("FEN_Clients");
			setTailleInitiale(320, 240);
			table.initialiserObjet();
			ajouter("TABLE_Clients", table);
			terminerInitialisation();
		}
	}

	/** The same window whose table has a rating column too, whose cells are edited in the row. */
	public static class FenNotes extends FenClients
	{
		@Override
		protected void creerChamps()
		{
			// The anonymous subclass keeps the whole TableClients setup and only adds the rating
			// column after the two inherited columns.
			table = new TableClients()
			{
				@Override
				public void initialiserSousObjets()
				{
					super.initialiserSousObjets();
					colNote.initialiserObjet();
					ajouterColonne("COL_Note", colNote);
				}
			};
		}
	}

	/**
	 * @return the text of the cell of the column in the row view
	 */
	private static String texteCellule(View ligne, String colonne)
	{
		// The casts go from the row view to its cell container; a view of any other type makes
		// them throw ClassCastException.
		final java.util.Iterator<Champ> cellules = ((fr.pcsoft.wdjava.ui.champs.repetition.CellLayout) ((fr.pcsoft.wdjava.ui.champs.repetition.WDAbstractZRRenderer.AbstractRepetitionView) ligne).getContainer()).champIterator();
		while(cellules.hasNext())
		{
			final Champ cellule = cellules.next();
			// Cells are matched by exact, case-sensitive name; the method returns null when no
			// cell has that name.
			if(cellule.getName().equals(colonne))
				return ((android.widget.TextView) cellule.getCompPrincipal()).getText().toString();
		}
		return null;
	}

	@Before
	public void application() throws Exception
	{
		if(WDApplicationManager.getInstance() == null || WDApplicationManager.getInstance().getContext() != RuntimeEnvironment.getApplication())
		{
			// The private static singleton is cleared by reflection, so the app created below
			// starts with no manager in place.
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
	public void rowsAreAddedSortedSelectedAndReadBack()
	{
		FenClients.instance = new FenClients();
		Robolectric.buildActivity(FenClients.WDActiviteFenetre.class).setup().get();
		FenClients.TableClients table = FenClients.instance.table;
		View vue = table.getCompPrincipal();
		assertSame(table.getTableView(), vue);

		WDAPITable.tableAjouteLigne(table, new Object[] { new WDChaine("Martin"), new WDEntier4(41) });
		WDAPITable.tableAjouteLigne(table, new Object[] { new WDChaine("Bernard"), new WDEntier4(7) });
		WDAPITable.tableAjouteLigne(table, new Object[] { new WDChaine("Durand"), new WDEntier4(23) });
		assertEquals(3, WDAPITable.tableOccurrence(table).getInt());
		assertEquals(2, WDAPITable.tableOccurrence(table, 2).getInt());
		// the list of the table shows the rows, each with a cell per column
		vue.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
		vue.layout(0, 0, 320, 240);
		assertEquals("Bernard", texteCellule(table.getListView().getChildAt(1), "COL_Nom"));

		// descending on the age, the column named as the code of the window names it
		final WDContexte contexte = WDAppelContexte.getContexte();
		// The sort runs inside a call context opened as it would be for the table's click code;
		// endCall in finally closes it even when the assertion fails.
		contexte.beginCall(Champ.PCODE_CLIC, table);
		try
		{
			// The leading minus asks for a descending sort: ages 41, 23 and 7 give the row order
			// Martin, Durand, Bernard.
			assertEquals(true, WDAPITable.tableTrie(table, new String[] { "-COL_Age" }).getBoolean());
		}
		finally
		{
			contexte.endCall();
		}
		assertEquals("Martin", table.colNom.get(1).getString());
		assertEquals("Durand", table.colNom.get(2).getString());
		assertEquals(7, table.get(3).get("COL_Age").getInt());
		assertEquals("-COL_Age", WDAPITable.tableColonnesTriees(table).getString());

		// Rows 1 (Martin) and 3 (Bernard) are added to the selection one at a time.
		WDAPITable.tableSelectPlus(table, new int[] { 1 });
		WDAPITable.tableSelectPlus(table, new int[] { 3 });
		assertEquals(2, WDAPITable.tableSelectOccurrence(table).getInt());
		assertEquals(3, WDAPITable.tableSelect(table, 2).getInt());
		// the column read alone is the cell of the (first) selected row
		assertEquals("Martin", table.colNom.getString());

		// Deleting row 1 (Martin) moves the remaining rows up: the selected Bernard goes from row
		// 3 to row 2, leaving 2 rows.
		WDAPITable.tableSupprime(table, 1);
		assertEquals(2, WDAPITable.tableOccurrence(table).getInt());
		assertEquals(2, WDAPITable.tableSelect(table).getInt());
		try
		{
			// Row 3 no longer exists, so this read must throw WDException; fail() runs only if it
			// does not.
			table.colNom.get(3).getString();
			fail();
		}
		catch(WDException e)
		{
			// the table has 2 rows
		}
	}

	@Test
	public void aCellPutInEditionIsReportedSoAndAHeaderTakesItsAlignment()
	{
		FenClients.instance = new FenNotes();
		Robolectric.buildActivity(FenClients.WDActiviteFenetre.class).setup().get();
		FenClients.TableClients table = FenClients.instance.table;
		WDAPITable.tableAjouteLigne(table, new Object[] { new WDChaine("Martin"), new WDEntier4(41), new WDEntier4(3) });
		// Gives the focus to row 1 in the rating column; the call returns true when the cell
		// accepts it.
		assertEquals(true, WDAPITable.tableDonneFocus(table, 1, table.colNote).getBoolean());

		final HeaderCellView entete = TableView.getColumnHeader(table.getTableView(), table.colNom);
		// With the arguments passed here, the header's gravity must become END combined with
		// CENTER_VERTICAL.
		entete.applyLayout(StaticFont.getDefault(), 0, 2, null);
		assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, entete.getGravity());
	}
}
