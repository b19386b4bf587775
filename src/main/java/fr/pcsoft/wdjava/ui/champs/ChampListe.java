package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.bound.BoundControl;
import fr.pcsoft.wdjava.ui.color.ColorHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the list box and the combo box: the items ({@link ListItem}), the selection, the adapter that shows the
 * items in the main view ({@link #creerComposantPrincipal()}: a list view or a spinner) through the renderers of
 * the subclass ({@link #creerRenderer(Context)}), and the FOR EACH traversals of the control.
 * <p>
 * The value of the control is the index (from 1) of its selected item, 0 if none. A selection made by the user
 * runs the selection code ({@link #PCODE_SELECTION}).
 */
public abstract class ChampListe extends WDChampValue implements ListControl, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	/** Event code run when the user selects an item. */
	public static final int PCODE_SELECTION = 33;

	/** Key of {@link #itemParams}: the height of an item, in pixels. */
	public static final int PARAM_HAUTEUR_LIGNE = 10;
	/** Key of {@link #colorParams}: the colour of the selected item ({@link fr.pcsoft.wdjava.ui.color.ColorValue}). */
	public static final int COULEUR_SELECTION = 3;

	/** The view that shows the items. */
	public final AdapterView composantPrincipal;
	/** The adapter of the main view. */
	protected final ChampAdapter adapter;
	/** The data source the control is bound to, null if its items are in memory. */
	public BoundControl boundControl = null;
	/** Listener told of each click on an item, before the control handles it. */
	protected AdapterView.OnItemClickListener itemClickListener = null;
	/** The selected items. */
	public final ListeSelectionModel selectionModel = new ListeSelectionModel();
	/** Index (from 0, in the view) of the selected item, -1 if none. */
	protected int indiceSelection = -1;
	/** Parameters of the items, by key ({@link #PARAM_HAUTEUR_LIGNE}). */
	protected final Map<Integer, Object> itemParams = new HashMap<Integer, Object>();
	/** Colours of the control, by key ({@link #COULEUR_SELECTION}). */
	protected final Map<Integer, Object> colorParams = new HashMap<Integer, Object>();

	/** Colour (WL code) and font of the items' text. */
	int couleurElement = 0;
	fr.pcsoft.wdjava.ui.font.StaticFont policeElement = fr.pcsoft.wdjava.ui.font.FontFactory.getFont("", 14f, 0);

	private final List<ListItem> items = new ArrayList<ListItem>();
	private final ArrayDeque<IWDParcours> parcours = new ArrayDeque<IWDParcours>();

	public ChampListe()
	{
		itemParams.put(PARAM_HAUTEUR_LIGNE, fr.pcsoft.wdjava.ui.utils.DisplayUtils.toPx(40f, fr.pcsoft.wdjava.ui.utils.DisplayUtils.UNIT_DP));
		colorParams.put(COULEUR_SELECTION, ColorHelper.fromInt(0x33B5E5));
		composantPrincipal = creerComposantPrincipal();
		adapter = new ChampAdapter(this);
		composantPrincipal.setAdapter(adapter);
		if(composantPrincipal instanceof AbsSpinner)
		{
			composantPrincipal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					if(position != indiceSelection)
						onItemClick(parent, view, position, id);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
				}
			});
		}
		composantPrincipal.setOnTouchListener(this);
	}

	/**
	 * @return the view that shows the items
	 */
	protected abstract AdapterView creerComposantPrincipal();

	/**
	 * @return a view that shows one item
	 */
	protected abstract ItemRenderer creerRenderer(Context context);

	/**
	 * @return the list view of the control, null if it shows its items otherwise
	 */
	public abstract AbsListView getListView();

	/**
	 * Scrolls so that the item of the given index (from 1; -1: the current item) is the first visible one.
	 */
	public abstract void scrollToPosition(int indice) throws WDException;

	@Override
	public View getCompPrincipal()
	{
		return composantPrincipal;
	}

	/// Parameters given by the generated code /////////////

	/**
	 * @param modeSelection {@link ListeSelectionModel#SELECTION_UNIQUE}, {@link ListeSelectionModel#SELECTION_MULTIPLE}
	 * or {@link ListeSelectionModel#SANS_SELECTION}
	 * @param hauteurLigne height of an item, in the window's unit
	 */
	public void setParamListe(int modeSelection, int hauteurLigne)
	{
		selectionModel.setModeSelection(modeSelection);
		itemParams.put(PARAM_HAUTEUR_LIGNE, fr.pcsoft.wdjava.ui.utils.DisplayUtils.toPx(hauteurLigne, getDisplayUnit()));
	}

	/**
	 * @param couleurFond colour (WL code) of the selected item
	 */
	public void setStyleSelection(int couleurFond)
	{
		colorParams.put(COULEUR_SELECTION, ColorHelper.fromInt(couleurFond));
		onStyleChange();
	}

	/**
	 * @param couleur colour (WL code) of the items' text
	 * @param police their font
	 */
	public void setStyleElement(int couleur, fr.pcsoft.wdjava.ui.font.FontDescriptor police)
	{
		couleurElement = couleur;
		if(police instanceof fr.pcsoft.wdjava.ui.font.StaticFont)
			policeElement = (fr.pcsoft.wdjava.ui.font.StaticFont) police;
		onStyleChange();
	}

	/// Items ///////////////////////////////////////////////

	/**
	 * Adds an item at the end.
	 * @return its index (from 1)
	 */
	public int ajouterElement(String libelle, String valeurMemorisee)
	{
		items.add((ListItem) creerItem(libelle, valeurMemorisee));
		notifyDataSetChanged();
		// a spinner always shows an item: the first one is selected as it comes
		if(items.size() == 1 && composantPrincipal instanceof AbsSpinner)
			selectionner(0);
		return items.size();
	}

	public int ajouterElement(String libelle)
	{
		return ajouterElement(libelle, libelle);
	}

	/**
	 * Removes every item.
	 */
	public void supprimerTout()
	{
		items.clear();
		selectionModel.clear();
		indiceSelection = -1;
		notifyDataSetChanged();
		onValueChanged();
	}

	public Object creerItem(String libelle, String valeurMemorisee)
	{
		return new ListItem(this, libelle, valeurMemorisee);
	}

	public int getItemCount()
	{
		return items.size();
	}

	/**
	 * ..Occurrence: the number of items.
	 */
	@Override
	public WDEntier4 getOccurrence()
	{
		return new WDEntier4(getItemCount());
	}

	/**
	 * @return the item of the given index (from 0, in the view)
	 */
	public ListItem getItem(int indiceVue)
	{
		return items.get(convertirIndiceVueVersModele(indiceVue));
	}

	/**
	 * The item of the given index (from 1): <code>LISTE[n]</code>.
	 */
	@Override
	public WDObjet get(int indice)
	{
		if(!isIndiceValide(indice))
		{
			erreurNonSupporte("[" + indice + "]");
			return null;
		}
		return items.get(indice - 1);
	}

	public boolean isVide()
	{
		return items.isEmpty();
	}

	/**
	 * @return true if the index (from 1) names an item
	 */
	public boolean isIndiceValide(int indice)
	{
		return indice >= 1 && indice <= getItemCount();
	}

	/**
	 * The items are shown in their order: the index of an item in the view is its index in the control.
	 */
	public int convertirIndiceVueVersModele(int indiceVue)
	{
		return indiceVue;
	}

	public int convertirIndiceModeleVersVue(int indiceModele)
	{
		return indiceModele;
	}

	public void notifyDataSetChanged()
	{
		adapter.notifyDataSetChanged();
	}

	public int _getHauteurLigne()
	{
		final Object hauteur = itemParams.get(PARAM_HAUTEUR_LIGNE);
		return hauteur instanceof Integer ? (Integer) hauteur : 0;
	}

	/// Selection ///////////////////////////////////////////

	/**
	 * @return the index (from 1) of the current item: the item of the running FOR EACH, else the selected item;
	 * -1 if none
	 */
	public int getIndiceElementCourant()
	{
		final IWDParcours p = parcours.peek();
		if(p != null && p.getElementCourant() instanceof WDObjet)
			return ((WDObjet) p.getElementCourant()).getInt();
		return indiceSelection >= 0 ? convertirIndiceVueVersModele(indiceSelection) + 1 : -1;
	}

	/**
	 * @return the number of selected items
	 */
	public int getNbElementSelectionne()
	{
		return selectionModel.getCount();
	}

	/**
	 * @param rang rank (from 1) in the selection
	 * @return the index (from 1) of the selected item of that rank, -1 if none
	 */
	public int getElementSelectionne(int rang)
	{
		final int[] selection = selectionModel.getSelection();
		return rang >= 1 && rang <= selection.length ? convertirIndiceVueVersModele(selection[rang - 1]) + 1 : -1;
	}

	/**
	 * Shows the item of the given index (from 0, in the view) as the selected one in the main view.
	 */
	public void positionnerSurIndice(int indiceVue)
	{
		if(composantPrincipal instanceof AbsSpinner && indiceVue >= 0 && indiceVue < getItemCount())
			((AbsSpinner) composantPrincipal).setSelection(indiceVue);
	}

	/**
	 * Selects the item of the given index (from 0, in the view; -1: none) as the code does: no selection code.
	 */
	public void selectionner(int indiceVue)
	{
		if(indiceVue < -1 || indiceVue >= getItemCount())
			return;
		final int ancien = indiceSelection;
		indiceSelection = indiceVue;
		if(indiceVue < 0)
			selectionModel.clear();
		else if(isMultiselection())
			selectionModel.addRange(indiceVue, indiceVue);
		else
			selectionModel.setRange(indiceVue, indiceVue);
		if(ancien != indiceVue)
		{
			onSelectionChanged(new SelectionChange(Math.max(0, Math.min(ancien, indiceVue)), Math.max(ancien, indiceVue)));
			onValueChanged();
		}
	}

	/**
	 * @return true if several items can be selected
	 */
	protected boolean isMultiselection()
	{
		return selectionModel.isMultiple();
	}

	/**
	 * The selection changed (items between the two indexes of the change); the subclasses redraw them.
	 */
	public void onSelectionChanged(SelectionChange selection)
	{
	}

	/**
	 * The value (the selected item) changed.
	 */
	public void onValueChanged()
	{
	}

	/**
	 * A click on an item (or an item picked in the spinner): it becomes the selected item and the selection
	 * code runs.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(_getEtat() != ETAT_ACTIF || selectionModel.getModeSelection() == ListeSelectionModel.SANS_SELECTION)
			return;
		if(isMultiselection() && selectionModel.isSelected(position))
		{
			selectionModel.removeRange(position, position);
			indiceSelection = selectionModel.hasSelection() ? selectionModel.getFirst() : -1;
			onSelectionChanged(new SelectionChange(position, position));
			onValueChanged();
		}
		else
			selectionner(position);
		onModifChamp();
		appelPCode(PCODE_SELECTION);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		return false;
	}

	/**
	 * @return the index (from 1) of the selected item, 0 if none
	 */
	@Override
	public WDObjet getValeur()
	{
		return new WDEntier4(indiceSelection >= 0 ? convertirIndiceVueVersModele(indiceSelection) + 1 : 0);
	}

	/**
	 * Selects the item of the given index (from 1; 0: none).
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		final int indice = valeur != null ? valeur.getInt() : 0;
		selectionner(isIndiceValide(indice) ? convertirIndiceModeleVersVue(indice - 1) : -1);
	}

	public void setFirstVisibleElement(int indiceVue)
	{
		if(composantPrincipal instanceof AbsListView)
			((AbsListView) composantPrincipal).setSelection(indiceVue);
	}

	/// FOR EACH ////////////////////////////////////////////

	public void empileParcours(IWDParcours p)
	{
		parcours.push(p);
	}

	public void depileParcours()
	{
		parcours.poll();
	}

	/// Kinds and hooks /////////////////////////////////////

	public boolean isCombo()
	{
		return false;
	}

	public boolean isListe()
	{
		return false;
	}

	/**
	 * @return true if the control is the combo box of a table column
	 */
	public boolean isColonneCombo()
	{
		return false;
	}

	/**
	 * @return true if the control is shown
	 */
	public boolean isAffiche()
	{
		return _isVisible() && isFenetreCree() && composantPrincipal.isShown();
	}

	/**
	 * @return true if the control's window uses the Material Design theme
	 */
	public boolean isMaterialDesign()
	{
		return getFenetreMere() instanceof fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre && ((fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre) getFenetreMere()).isMaterialDesign();
	}

	/**
	 * Gives the selection its colour; the subclasses install it in their view.
	 */
	protected void setupSelector()
	{
	}

	/**
	 * The style of the control changed.
	 */
	protected void onStyleChange()
	{
	}

	/**
	 * Turns the fast scroll (an index of the items' first letters) on or off.
	 */
	protected void setScrollRapide(boolean actif, boolean installerEcouteur)
	{
	}

	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		notifyDataSetChanged();
	}

	@Override
	public void release()
	{
		super.release();
		items.clear();
		parcours.clear();
		boundControl = null;
		itemClickListener = null;
	}
}
