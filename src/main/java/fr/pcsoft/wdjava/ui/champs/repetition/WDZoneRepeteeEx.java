package fr.pcsoft.wdjava.ui.champs.repetition;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;

import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.RenderMode;

/**
 * The repeated zone shown in a {@link RecyclerView}: its rows one under the other (layout mode 0) or side by
 * side in a grid whose rows fit the images of the rows (layout mode 1, {@link ZoneGridLayoutManager}). A tap on a
 * row selects it, a long press selects it and opens its context menu; a row can be shown full screen
 * ({@link FullScreenLayout}), the rows then following each other in a pager.
 */
public class WDZoneRepeteeEx extends WDZoneRepetee
{
	/** 0: rows one under the other; 1: rows side by side in a grid. */
	int layoutMode = 0;
	RecyclerView.LayoutManager layoutManager = null;
	RepeteeExRecyclerView listView = null;
	private RepetitionAdapter adapter = null;
	private FullScreenLayout fullScreenLayout = null;

	/** Handles the taps on the rows, null until the view of the zone is made. */
	ZoneTouchListener itemClickHandler = null;
	/** View position of the row under the finger, -1 if none. */
	int touchedPosition = -1;
	boolean touchCancelled = false;
	/** true: a tap on a row also shows it full screen. */
	boolean fullScreenOnClick = false;

	/**
	 * The adapter of the rows: a view holder per row in sight, bound to its row by the zone.
	 */
	final class RepetitionAdapter extends RecyclerView.Adapter<RepetitionViewHolder>
	{
		@Override
		public RepetitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			final WDAbstractZRRenderer.AbstractRepetitionView vue = getRenderer().createRepetitionView(parent.getContext(), true);
			// a row takes the width of the list (a grid gives it its column's)
			vue.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new RepetitionViewHolder(WDZoneRepeteeEx.this, vue);
		}

		@Override
		public void onBindViewHolder(RepetitionViewHolder holder, int position)
		{
			renderItem(holder.getView(), position);
		}

		@Override
		public int getItemCount()
		{
			return WDZoneRepeteeEx.this.getItemCount();
		}

		/**
		 * @return true if the row takes the whole width of the grid: a row out of the zone's rows, or a row that
		 * starts a break
		 */
		boolean isFullSpan(int position)
		{
			final int indice = convertirIndiceVueVersModele(position);
			final Record ligne = getItemAt(indice);
			if(ligne == null)
				return true;
			for(int i = 0; i < getNbLiaisonsRupture(); i++)
				if(getLiaisonRuptureAt(i).hasChangeBefore(ligne, indice, true))
					return true;
			return false;
		}
	}

	public WDZoneRepeteeEx()
	{
		renderMode = RenderMode.VIEWS_RECYCLING;
	}

	/**
	 * Makes the recycler view of the rows, its layout, its adapter, its renderer and its editor.
	 */
	@Override
	protected void createUI(Context context)
	{
		if(listView != null)
			return;
		listView = new RepeteeExRecyclerView(this, context);
		layoutManager = layoutMode == 1 ? new ZoneGridLayoutManager(context, this) : new LinearLayoutManager(context);
		listView.setLayoutManager(layoutManager);
		renderer = createRenderer();
		editor = createEditor();
		adapter = new RepetitionAdapter();
		listView.setAdapter(adapter);
		listView.addOnScrollListener(new ScrollStateListener(this));
		itemClickHandler = new ZoneTouchListener(this, context);
		listView.addOnItemTouchListener(itemClickHandler);
	}

	@Override
	public View getCompPrincipal()
	{
		if(listView == null)
		{
			final Context contexte = ActivityManager2.getCurrentContext();
			if(contexte != null)
				createUI(contexte);
		}
		return listView;
	}

	@Override
	public View getScrollableView()
	{
		return listView;
	}

	RepetitionAdapter getAdapter()
	{
		return adapter;
	}

	public RepeatListAdapter getDataModel()
	{
		return dataModel;
	}

	@Override
	void notifierAdapter(boolean invalide)
	{
		if(adapter == null)
			return;
		if(layoutMode == 1 && layoutManager instanceof ZoneGridLayoutManager)
			((ZoneGridLayoutManager) layoutManager).rebuildRows();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Layout of the rows; the mode 1 places them side by side in a grid.
	 */
	@Override
	public void setParamAffichage(int mode, int sens, int nbColonnes, int largeurCellule, int hauteurCellule)
	{
		super.setParamAffichage(mode, sens, nbColonnes, largeurCellule, hauteurCellule);
		layoutMode = mode;
	}

	/// Touch //////////////////////////////////////////////

	/**
	 * Notes the row under the finger when it touches the list.
	 */
	@Override
	boolean handleTouchEvent(MotionEvent evenement)
	{
		if(evenement.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			final View vue = listView != null ? listView.findChildViewUnder(evenement.getX(), evenement.getY()) : null;
			touchedPosition = vue != null ? listView.getChildAdapterPosition(vue) : -1;
			touchCancelled = false;
		}
		else if(evenement.getActionMasked() == MotionEvent.ACTION_CANCEL)
		{
			touchCancelled = true;
		}
		return super.handleTouchEvent(evenement);
	}

	/**
	 * A long press on the row of view position <code>position</code>: the row is selected, then the context menu
	 * of the zone opens.
	 */
	void onItemLongClick(int position)
	{
		if(isReleased() || _getEtat() != ETAT_ACTIF)
			return;
		setSelection(convertirIndiceVueVersModele(position) + 1);
		if(listView != null)
			listView.showContextMenu();
	}

	@Override
	public int getFirstVisibleElement()
	{
		return layoutManager instanceof LinearLayoutManager ? ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() : 0;
	}

	@Override
	public int getLastVisibleElement()
	{
		return layoutManager instanceof LinearLayoutManager ? ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() : getNbLignes() - 1;
	}

	/// Sizes //////////////////////////////////////////////

	/**
	 * @return the control that shows the row's picture: the first control of the zone, null if none
	 */
	public Champ getChampPrincipal()
	{
		final Iterator<Champ> champs = getChampIterator();
		return champs.hasNext() ? champs.next() : null;
	}

	public int getRepetitionWidth()
	{
		return getCellWidth();
	}

	public int getRepetitionHeight()
	{
		final int hauteur = getCellHeight();
		return hauteur > 0 ? hauteur : currentSize.height;
	}

	/**
	 * @return the width of a row whose main control is <code>largeur</code> wide
	 */
	public int toRepetitionWidth(int largeur)
	{
		final Champ champ = getChampPrincipal();
		return champ != null ? largeur + getRepetitionWidth() - champ._getLargeurInitiale() : largeur;
	}

	/**
	 * @return the height of a row whose main control is <code>hauteur</code> high
	 */
	public int toRepetitionHeight(int hauteur)
	{
		final Champ champ = getChampPrincipal();
		return champ != null ? hauteur + getRepetitionHeight() - champ._getHauteurInitiale() : hauteur;
	}

	/**
	 * @return the span in the grid of a row whose main control is <code>span</code> wide: its width with the
	 * space around the control, within the grid's width
	 */
	int convertirSpan(int span)
	{
		final Champ champ = getChampPrincipal();
		final int largeur = champ != null ? span + getRepetitionSize() - champ._getLargeurInitiale() : span;
		return Math.max(1, Math.min(((ZoneGridLayoutManager) layoutManager).getSpanCount(), largeur));
	}

	/// Full screen ////////////////////////////////////////

	/**
	 * Shows the row of view position <code>position</code> full screen, over the window.
	 */
	public void enterFullScreenMode(int position)
	{
		final Activity activite = ActivityManager2.getActivite();
		if(fullScreenLayout != null || activite == null)
			return;
		final ViewGroup racine = (ViewGroup) activite.findViewById(android.R.id.content);
		if(racine == null)
			return;
		fullScreenLayout = new FullScreenLayout(activite, this);
		racine.addView(fullScreenLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		fullScreenLayout.goToPage(position);
	}

	public void exitFullScreenMode()
	{
		if(fullScreenLayout == null)
			return;
		if(fullScreenLayout.getParent() instanceof ViewGroup)
			((ViewGroup) fullScreenLayout.getParent()).removeView(fullScreenLayout);
		fullScreenLayout.dispose();
		fullScreenLayout = null;
	}

	@Override
	public void release()
	{
		exitFullScreenMode();
		super.release();
		listView = null;
		adapter = null;
		layoutManager = null;
		itemClickHandler = null;
	}
}
