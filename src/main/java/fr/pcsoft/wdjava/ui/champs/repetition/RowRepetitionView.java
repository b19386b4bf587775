/*
 * Row view for a break-based renderer. Its container is a CellLayout of field cells, and break
 * views sit beside it. updateLayout recomputes cell bounds for each record and aligns break fields
 * to the column width. bindIndex records whether the row was moved to another model index, and
 * bindItem passes that flag to the cell layout. Position or item changes rebind the fields of the
 * break views. getChampAt hit-tests the cell fields and returns the source field of the one found.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAbstractZRRenderer.AbstractRepetitionView;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Iterator;

public class RowRepetitionView extends AbstractRepetitionView
{
	RuptureRenderer owner=null;
	/**
	 * Set in bindIndex before super.bindIndex runs, and read in bindItem.
	 */
	private boolean positionChanged=false;
	/**
	 * Reused buffer, refilled for each visible cell layout.
	 */
	private LayoutBounds cellBounds=new LayoutBounds();

	public RowRepetitionView(RuptureRenderer renderer, Context context, boolean _default)
	{
		renderer.super(context, _default);
		this.owner=renderer;
	}

	@Override protected ViewGroup createContainer(Context context)
	{
		return new CellLayout(this.owner, context);
	}

	@Override public void updateLayout(Record record)
	{
		WDZoneRepetee parent=this.owner.zoneRepetee;
		final int childs=getChildCount();
		// Visible cell layouts get bounds from the full-screen view or from the zone, then lay out
		// their cells. Visible break views are aligned to the column width only outside full
		// screen. Hidden children are skipped.
		for(int count=0;count<childs;count++)
		{
			View child=getChildAt(count);
			if(child instanceof CellLayout)
			{
				CellLayout _cellLayout=(CellLayout)child;
				if(_cellLayout.getVisibility()==View.VISIBLE)
				{
					if(this.fullScreen)
					{
						parent.getFullScreenView().initCellLayoutParams(this.cellBounds, record);
					}
					else
					{
						parent.initCellLayoutParams(this.cellBounds, record);
					}
					_cellLayout.layoutCells(record, this.cellBounds);
				}
			}
			else if(child instanceof RuptureRepetitionView)
			{
				if(!this.fullScreen)
				{
					RuptureRepetitionView _ruptureView=(RuptureRepetitionView)child;
					if(_ruptureView.getVisibility()==VISIBLE)
					{
						_ruptureView.alignFields(parent.getLargeurColonneZR());
					}
				}
			}
		}
	}

	@Override public void onPositionChanged(int newItemPosition)
	{
		super.onPositionChanged(newItemPosition);
		refreshChildCells();
	}

	@Override
	public Champ getChampAt(int x, int y) {
		// Assumes the container is a CellLayout. The last visible hit that can be edited wins, and
		// a hit on a field that cannot be edited clears it. The result is the found clone's source
		// field, or null.
		final CellLayout _cellLayout = (CellLayout) this.getContainer();
		final Rect _rect = new Rect();
		Champ champ;
		Iterator<Champ> _champs = _cellLayout.getChampIterator();
		Champ _found = null;
		while (_champs.hasNext()) {
			champ = _champs.next();
			if (champ.isChampEditableDansZR()) {
				View viewChamp = champ.getCompPrincipal();
				View conteneur = champ.getCompConteneur();
				conteneur.getHitRect(_rect);
				if (_rect.contains(x, y)) {
					boolean _hit = true;
					if (viewChamp != conteneur) {
						viewChamp.getHitRect(_rect);
						_rect.bottom += conteneur.getBottom();
						_rect.top += conteneur.getTop();
						_rect.right = _rect.right + conteneur.getRight();
						_rect.left += conteneur.getLeft();
						_hit = _rect.contains(x, y);
					}
					if(_hit && champ._isVisible())
					{
						// Un champ non éditable sous le point annule le champ trouvé jusque-là.
						if(this.owner.zoneRepetee.isCanEditChamp(this.index, champ))
						{
							_found=champ;
						}
						else
						{
							_found=null;
						}
					}
				}
			}
		}
		return (_found!=null?_found.getChampSourceClone():null);
	}

	@Override
	public void applyAgencement(int _alignment) 
	{
		// Applies the alignment to every field of the cell layout. A null container does nothing.
		final CellLayout _cellLayout = (CellLayout) this.getContainer();
		if (_cellLayout != null) {
			Champ _champ;
			Iterator<Champ> _champs = _cellLayout.getChampIterator();
			while (_champs.hasNext()) {
				_champ = _champs.next();
				_champ.setAgencement(_alignment);
			}
		}
	}

	@Override public void bindIndex(int _modelIndex)
	{
		// Compares the indices before super.bindIndex overwrites them. For example, a row showing
		// index 3 rebound to 7 while index 3 is edited stops the edit and hides the soft keyboard.
		this.positionChanged=(this.index!=_modelIndex);
		if(this.positionChanged)
		{
			AbstractRepeteeSelection editor=this.owner.zoneRepetee.getEditor();
			if(this.owner.zoneRepetee.isEditing() && editor.getItemCount()==1 && this.owner.zoneRepetee.convertirIndiceVueVersModele(editor.getSelectedPosition())==this.index)
			{
				editor.stopEdition();
				ViewUtils.hideSoftKeyboard();
			}
		}
		super.bindIndex(_modelIndex);
	}

	@Override protected void bindItem()
	{
		// A missing record leaves the cells as they are.
		Record _record=getItem();
		if(_record!=null)
		{
			((CellLayout)getContainer()).bindItem(_record,this.positionChanged);
		}
	}

	private final void refreshChildCells()
	{
		// Rebinds the field lists of the break views with the current record, passing false.
		Record _record=getItem();
		if(_record!=null)
		{
			int count=0;
			int size=getChildCount();
			View _child;
			while(count<size)
			{
				_child=getChildAt(count);
				if(_child instanceof RuptureRepetitionView)
				{
					RepeatItemContainer _fields=((RuptureRepetitionView)_child).getFieldList();
					if(_fields!=null)
					{
						_fields.bindRecord(_record, false);
					}
				}
				count++;
			}
		}
	}

	@Override public void onItemChanged(int _iSource, boolean _bEvent)
	{
		super.onItemChanged(_iSource, _bEvent);
		refreshChildCells();
	}

	@Override protected ViewGroup createRuptureView(Context context, WDRuptureZR ruptureZR)
	{
		return new WRuptureView(this, context, ruptureZR);
	}
}
