package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.Champ;

import java.util.Iterator;

/**
 * Draws the rows of a repeated zone (or a table) shown in a list view: it makes the view of a row
 * ({@link AbstractRepetitionView}), binds it to the row it shows, draws its background and foreground, and
 * follows the changes of the rows (inserted, removed, changed) and of the list (scroll, size).
 */
public abstract class WDAbstractZRRenderer
{
	/** Drawable state of the button of an expanded break. */
	public static final int[] EXPANDED_STATE_SET = { android.R.attr.state_expanded };

	/** State bits of a row view ({@link AbstractRepetitionView#getState()}). */
	static final int STATE_SELECTED = 1;
	static final int STATE_PRESSED = 2;

	protected WDZoneRepetee zoneRepetee;

	/** State of the row being drawn. */
	int itemState = 0;

	/** The layout that keeps the header of the current break at the top of the list, null if none. */
	StickyRuptureLayout stickyHeader = null;

	public WDAbstractZRRenderer(RepeteeRenderer zone)
	{
		zoneRepetee = (WDZoneRepetee) zone;
	}

	/**
	 * Called once, when the zone made the renderer.
	 */
	public final void initialize()
	{
		init();
	}

	public void init()
	{
		if(zoneRepetee.isAvecRupture() && zoneRepetee.getListView() != null)
		{
			final int nb = zoneRepetee.getNbLiaisonsRupture();
			final int[] indices = new int[nb];
			for(int i = 0; i < nb; i++)
				indices[i] = i;
			stickyHeader = createLayout(zoneRepetee.getListView().getContext(), indices);
			if(stickyHeader != null)
				stickyHeader.initialize(stickyHeader.getContext());
		}
	}

	/**
	 * @return the view of a row, bound later to the row it shows
	 */
	public abstract AbstractRepetitionView createRepetitionView(Context context, boolean forCreation);

	/**
	 * @return the view of a row of the list
	 */
	public AbstractRepetitionView createRowView(Context context, boolean paysage)
	{
		return createRepetitionView(context, true);
	}

	/**
	 * @return the layout that keeps the header of the current break at the top of the list, null if none
	 */
	protected StickyRuptureLayout createLayout(Context context, int[] indicesRuptures)
	{
		return createStickyRuptureLayout(context, indicesRuptures);
	}

	protected StickyRuptureLayout createStickyRuptureLayout(Context context, int[] indicesRuptures)
	{
		return null;
	}

	/// Binding and drawing ////////////////////////////////

	/**
	 * Shows the row <code>record</code> (at <code>position</code> in the list) in the view.
	 */
	protected void bindView(Record record, int position, AbstractRepetitionView view)
	{
		zoneRepetee.affecterAttributVersPropChamp(record, null);
	}

	/**
	 * Gives the controls of the zone the values of the row before it is drawn.
	 */
	void bindHeader(Record record, int position, AbstractRepetitionView view)
	{
		bindView(record, position, view);
	}

	protected void drawBackground(Canvas canvas, int largeur, int hauteur)
	{
	}

	protected void drawContent(Canvas canvas, int largeur, int hauteur, boolean modeEdition, int indiceVue, int indiceModele)
	{
	}

	protected void drawForeground(Canvas canvas, int largeur, int hauteur)
	{
	}

	protected void drawOverlay(Canvas canvas, int largeur, int hauteur)
	{
	}

	/**
	 * Draws the row of the model position <code>indiceModele</code> without its view.
	 */
	protected void drawRow(Canvas canvas, int indiceModele, int indiceVue, boolean selectionne, int largeur, int hauteur)
	{
		itemState = selectionne ? STATE_SELECTED : 0;
		drawBackground(canvas, largeur, hauteur);
		drawContent(canvas, largeur, hauteur, false, indiceVue, indiceModele);
		drawForeground(canvas, largeur, hauteur);
	}

	/// Changes of the rows and of the list //////////////////

	public void onItemInserted(int position)
	{
		onDataSetChanged();
	}

	public void onItemRemoved(int position)
	{
		onDataSetChanged();
	}

	public void onItemsChanged(int debut, int fin)
	{
		refreshRange(debut, fin, true);
	}

	public void onDataSetChanged()
	{
		zoneRepetee.notifierAdapter(false);
	}

	public void onDataSetInvalidated()
	{
		zoneRepetee.notifierAdapter(true);
	}

	public void onScrollChanged()
	{
		if(stickyHeader != null)
			stickyHeader.scheduleUpdate(false);
	}

	public void refreshRange(int debut, int fin, boolean partielle)
	{
		final android.widget.AbsListView liste = zoneRepetee.getListView();
		if(liste == null)
			return;
		for(int i = 0; i < liste.getChildCount(); i++)
		{
			final View vue = liste.getChildAt(i);
			if(vue instanceof AbstractRepetitionView)
			{
				final AbstractRepetitionView ligne = (AbstractRepetitionView) vue;
				if(ligne.index >= debut && ligne.index <= fin)
					ligne.onItemChanged(ligne.index, false);
			}
		}
	}

	public void refreshItem(int position)
	{
		if(position >= 0)
			refreshRange(position, position, true);
		else
			invalidateAll();
	}

	public void invalidateAll()
	{
		final android.widget.AbsListView liste = zoneRepetee.getListView();
		if(liste != null)
			liste.invalidateViews();
	}

	public void onResize(int largeur, int hauteur)
	{
	}

	/**
	 * A property of a control of the zone changed: the rows show it.
	 */
	public void onPropertyChanged(Champ champ, EWDPropriete propriete, WDObjet valeur)
	{
		invalidateAll();
	}

	public void applyProperty(Champ champOrigine, EWDPropriete propriete, WDObjet valeur)
	{
		onPropertyChanged(champOrigine, propriete, valeur);
	}

	/// Edition ////////////////////////////////////////////

	public void prepareEdition(boolean auto)
	{
	}

	public void updateEditorBounds()
	{
	}

	/**
	 * The edition of a cell ended: the row shows the value saved.
	 */
	public void refreshEdition()
	{
		final AbstractRepeteeSelection editeur = zoneRepetee.getEditor();
		refreshItem(editeur != null ? zoneRepetee.convertirIndiceVueVersModele(editeur.getSelectedPosition()) : -1);
	}

	/**
	 * The edition moved to another cell (<code>selectionChangee</code>: of another row).
	 */
	public void refreshEdition(boolean selectionChangee)
	{
		refreshEdition();
	}

	public void release()
	{
		if(stickyHeader != null)
		{
			stickyHeader.resetState();
			stickyHeader = null;
		}
	}

	/**
	 * The view of a row: the container of the controls of the row (or its cells), under the views of the breaks
	 * that start at the row.
	 */
	public abstract class AbstractRepetitionView extends LinearLayout
	{
		/** Model position of the row shown, -1 if none. */
		protected int index = -1;
		/** Position of the row in the list. */
		protected int position = -1;
		protected boolean fullScreen = false;
		private ViewGroup contentView = null;
		private boolean ruptureViewsCreated = false;

		public AbstractRepetitionView(Context context, boolean parDefaut)
		{
			super(context);
			setOrientation(VERTICAL);
		}

		/**
		 * Makes the content of the row, once the view is built (the subclasses make it from their own fields).
		 */
		private void creerContenu()
		{
			if(contentView == null)
			{
				contentView = createContentView(getContext());
				if(contentView != null && contentView != this)
					addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, zoneRepetee.getCellHeight()));
			}
		}

		protected abstract ViewGroup createContainer(Context context);

		protected ViewGroup createContentView(Context context)
		{
			return createContainer(context);
		}

		/**
		 * @return the view of a break that starts at the row
		 */
		protected ViewGroup createRuptureView(Context context, WDRuptureZR rupture)
		{
			return null;
		}

		/**
		 * Adds above the container the views of the breaks of the zone.
		 */
		protected void createRuptureViews(Context context)
		{
			if(ruptureViewsCreated)
				return;
			ruptureViewsCreated = true;
			int rang = 0;
			for(Iterator<WDRuptureZR> it = zoneRepetee.getRuptureIterator(); it != null && it.hasNext(); )
			{
				final WDRuptureZR rupture = it.next();
				final ViewGroup vue = createRuptureView(context, rupture);
				if(vue != null)
				{
					vue.setVisibility(GONE);
					if(rupture.isHaut())
						addView(vue, rang++);
					else
						addView(vue);
				}
			}
		}

		public ViewGroup getContainer()
		{
			creerContenu();
			return contentView != null ? contentView : this;
		}

		public ViewGroup getContentView()
		{
			return getContainer();
		}

		/**
		 * @return the row shown, null if none
		 */
		public Record getItem()
		{
			return index >= 0 ? zoneRepetee.getItemAt(index) : null;
		}

		/**
		 * Shows the row <code>ligne</code> again.
		 */
		public void refresh(Record ligne)
		{
			updateLayout(ligne);
			bindItem();
		}

		public final int getItemPosition()
		{
			return position;
		}

		public final int getRowIndex()
		{
			return index;
		}

		/**
		 * Shows the row of model position <code>indiceModele</code>.
		 */
		public void bindIndex(int indiceModele)
		{
			final boolean change = index != indiceModele;
			index = indiceModele;
			creerContenu();
			createRuptureViews(getContext());
			final Record ligne = getItem();
			if(ligne != null)
			{
				updateRuptureViews(ligne);
				updateLayout(ligne);
				bindItem();
			}
			if(change)
				onPositionChanged(indiceModele);
		}

		private void updateRuptureViews(Record ligne)
		{
			for(int i = 0; i < getChildCount(); i++)
			{
				final View vue = getChildAt(i);
				if(vue instanceof RuptureHeaderView)
				{
					final WDRuptureZR rupture = ((RuptureHeaderView) vue).rupture;
					final RuptureRange liaison = zoneRepetee.getLiaisonRupture(rupture);
					final boolean visible = liaison != null && (rupture.isHaut() ? liaison.hasChangeBefore(ligne, index, true) : liaison.hasChangeAfter(ligne, index, true));
					((RuptureHeaderView) vue).updateVisibility(visible);
				}
			}
		}

		protected void bindItem()
		{
		}

		public void updateLayout(Record ligne)
		{
		}

		public void onPositionChanged(int nouvellePosition)
		{
		}

		/**
		 * The row shown changed.
		 */
		public void onItemChanged(int source, boolean evenement)
		{
			bindItem();
		}

		public Champ getChampAt(int x, int y)
		{
			return null;
		}

		public void applyAgencement(int agencement)
		{
		}

		/**
		 * @return true if the visibility changed
		 */
		public boolean updateVisibility(boolean visible)
		{
			final int visibility = visible ? VISIBLE : GONE;
			if(getVisibility() == visibility)
				return false;
			setVisibility(visibility);
			return true;
		}

		/**
		 * @return the state bits of the row shown (selected, pressed)
		 */
		public int getState()
		{
			final Record ligne = getItem();
			return ligne != null ? computeState(ligne) : 0;
		}

		protected int computeState(Record ligne)
		{
			int etat = 0;
			if(zoneRepetee.getSelectionModel().isSelected(zoneRepetee.convertirIndiceModeleVersVue(index)))
				etat |= STATE_SELECTED;
			if(isPressed())
				etat |= STATE_PRESSED;
			return etat;
		}
	}
}
