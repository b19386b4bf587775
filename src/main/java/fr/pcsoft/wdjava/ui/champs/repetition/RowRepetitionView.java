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
	private boolean positionChanged=false;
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
		for(int count=0;count<childs;count++)
		{
			View child=getChildAt(count);
			if(child instanceof CellLayout)
			{
				CellLayout _row=(CellLayout)child;
				if(_row.getVisibility()==View.VISIBLE)
				{
					if(this.fullScreen)
					{
						parent.getFullScreenView().initCellLayoutParams(this.cellBounds, record);
					}
					else
					{
						parent.initCellLayoutParams(this.cellBounds, record);
					}
					_row.layoutCells(record, this.cellBounds);
				}
			}
			else if(child instanceof RuptureRepetitionView)
			{
				if(!this.fullScreen)
				{
					RuptureRepetitionView _rrrv=(RuptureRepetitionView)child;
					if(_rrrv.getVisibility()==VISIBLE)
					{
						_rrrv.alignFields(parent.getLargeurColonneZR());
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
		final CellLayout _me = (CellLayout) this.getContainer();
		final Rect _r = new Rect();
		Champ champ;
		Iterator<Champ> _i = _me.getChampIterator();
		Champ _c = null;
		while (_i.hasNext()) {
			champ = _i.next();
			if (champ.isChampEditableDansZR()) {
				View viewChamp = champ.getCompPrincipal();
				View conteneur = champ.getCompConteneur();
				conteneur.getHitRect(_r);
				if (_r.contains(x, y)) {
					boolean b = true;
					if (viewChamp != conteneur) {
						viewChamp.getHitRect(_r);
						_r.bottom += conteneur.getBottom();
						_r.top += conteneur.getTop();
						_r.right = _r.right + conteneur.getRight();
						_r.left += conteneur.getLeft();
						b = _r.contains(x, y);
					}
					if(b && champ._isVisible())
					{
						// Un champ non éditable sous le point annule le champ trouvé jusque-là.
						if(this.owner.zoneRepetee.isCanEditChamp(this.index, champ))
						{
							_c=champ;
						}
						else
						{
							_c=null;
						}
					}
				}
			}
		}
		return (_c!=null?_c.getChampSourceClone():null);
	}

	@Override
	public void applyAgencement(int _alignment) 
	{
		final CellLayout _me = (CellLayout) this.getContainer();
		if (_me != null) {
			Champ _c;
			Iterator<Champ> _i = _me.getChampIterator();
			while (_i.hasNext()) {
				_c = _i.next();
				_c.setAgencement(_alignment);
			}
		}
	}

	@Override public void bindIndex(int _modelIndex)
	{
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
		Record _r=getItem();
		if(_r!=null)
		{
			((CellLayout)getContainer()).bindItem(_r,this.positionChanged);
		}
	}

	private final void refreshChildCells()
	{
		Record _r=getItem();
		if(_r!=null)
		{
			int count=0;
			int size=getChildCount();
			View _v;
			while(count<size)
			{
				_v=getChildAt(count);
				if(_v instanceof RuptureRepetitionView)
				{
					RepeatItemContainer _fields=((RuptureRepetitionView)_v).getFieldList();
					if(_fields!=null)
					{
						_fields.bindRecord(_r, false);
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
