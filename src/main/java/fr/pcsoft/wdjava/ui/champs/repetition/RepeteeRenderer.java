package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.SelectionModel;

/**
 * A repeated zone as its renderer, its row views and its editor see it: its rows (model positions from 0,
 * view positions as the list shows them), its selection and its events.
 */
public interface RepeteeRenderer
{
	WDObjet appelPCode(int idTraitement);

	int getItemCount();

	/**
	 * @return the row of model position <code>position</code> (from 0), null if none
	 */
	Record getItemAt(int position);

	int convertirIndiceVueVersModele(int indiceVue);

	SelectionModel getSelectionModel();

	WDAbstractZRRenderer getRenderer();

	/**
	 * The user selects the row at the view position <code>position</code>.
	 */
	void onItemClick(int position);

	/**
	 * Gives the bounds of the cell of the row <code>ligne</code>.
	 */
	void initCellLayoutParams(LayoutBounds bounds, Record ligne);

	/**
	 * @return the zone shown full screen, null while the zone is not shown full screen
	 */
	RepeteeRenderer getFullScreenView();

	fr.pcsoft.wdjava.ui.champs.RenderMode getRenderingMode();

	/**
	 * Shows or hides the "loading" view under the last row.
	 */
	void setLoadingViewVisible(boolean visible);

	/**
	 * Selects the row of view position <code>position</code> without running the selection code.
	 */
	void setValeurInterne(int position);

	/**
	 * @return the controls repeated in every row
	 */
	java.util.Iterator<fr.pcsoft.wdjava.ui.champs.Champ> getChampIterator();

	android.view.View getCompPrincipal();
}
