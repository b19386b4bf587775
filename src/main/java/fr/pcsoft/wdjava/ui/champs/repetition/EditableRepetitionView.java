/*
 * Draws and lays out one row of a repeated zone whose content is painted by the owner's shared
 * header layout, and which can reuse a bitmap from the owner's cache manager. On each draw,
 * dispatchDraw renders the cached row when no item is current, then measureAndLayout refreshes the
 * item state and binds the header. It then chooses between live children, the bitmap, or both. The
 * owner's cacheManager, headerLayout and itemState are shared by the rows built on the same owner,
 * so each call overwrites what the previous row set. getContainer decides whether the row or its
 * single child acts as the container, and the layout, draw and edit paths all rely on that choice.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.ui.cache.CacheableView;
import fr.pcsoft.wdjava.ui.cache.CachedRow;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAbstractZRRenderer.AbstractRepetitionView;
import fr.pcsoft.wdjava.ui.gesture.SwipeListHandler;

import java.util.Iterator;

public class EditableRepetitionView extends AbstractRepetitionView implements CacheableView
{
	/**
	 * Renderer that built this row; its zone, cache manager and header layout are read by almost
	 * every method.
	 */
	final CachingZRRenderer owner;
	
	public EditableRepetitionView(CachingZRRenderer _owner, Context context, boolean _default)
	{
		_owner.super(context, _default);
		this.owner=_owner;
		// With a cache manager the row bitmap comes from CachedRow, so the view's own drawing
		// cache is turned off here.
		if(_owner.cacheManager!=null)
		{
			setWillNotCacheDrawing(true);
			setDrawingCacheEnabled(false);
		}
	}

	@Override protected ViewGroup createContainer(Context context)
	{
		return new RowContainer(this, context);
	}

	@Override protected ViewGroup createRuptureView(Context context, WDRuptureZR rupture)
	{
		return new EditableRuptureView(this, context, rupture);
	}

	@Override protected void createRuptureViews(Context context)
	{
		// Les ruptures ne sont créées que si la zone en a ou si elle est la cible du gestionnaire de gestes.
		SwipeListHandler gestureControler=this.owner.zoneRepetee.getGestureControler();
		// Returns without creating break views when the zone has no breaks and either there is no
		// gesture controller or its swipe listener is some other object than this zone.
		if(!this.owner.zoneRepetee.isAvecRupture() && (gestureControler==null || gestureControler.getSwipeListener()!=this.owner.zoneRepetee))
		{
			return;
		}
		super.createRuptureViews(context);
	}

	@Override protected void dispatchDraw(Canvas canvas)
	{
		CachedRow cachedRow=null;		
		// The cache is consulted only when a cache manager exists and has no current item; the
		// model index is converted to a view index to find the row. A row that is not ready is
		// sized to this view and rendered from it before use.
		if(this.owner.cacheManager!=null && !this.owner.cacheManager.hasCurrent())
		{
			cachedRow=this.owner.cacheManager.getItemAt(this.owner.zoneRepetee.convertirIndiceModeleVersVue(this.index));
			AssertionReporter.assertNotNull(cachedRow, decodedStrings[1]);
			if(cachedRow!=null && !cachedRow.isReady())
			{
				cachedRow.setSize(getWidth(),getHeight());
				cachedRow.render(this);
			}
		}
		// Runs on every draw, so the item state and the header layout match the record before
		// anything is painted.
		measureAndLayout();
		ViewGroup container=getContainer();
		// The row counts as current when getContainer returns the row itself: no child, or a
		// single child that is the header layout or the editor view. The editor overlay is then
		// painted under the children.
		boolean bItemIsCurrent=(container==this);
		if(bItemIsCurrent)
		{
			drawEditorOverlay(canvas,this);
		}
		// No ready bitmap draws the children live. The current row draws the bitmap under its
		// children. Any other row invalidates its container, draws the children, then paints the
		// bitmap on top of them.
		if(cachedRow==null || !cachedRow.isReady())
		{
			super.dispatchDraw(canvas);
		}
		else if(bItemIsCurrent)
		{
			drawCachedBitmap(cachedRow, canvas);
			super.dispatchDraw(canvas);
		}
		else
		{
			container.invalidate();
			super.dispatchDraw(canvas);
			drawCachedBitmap(cachedRow, canvas);
		}
	}

	@Override public void bindIndex(int _modelIndex)
	{
		super.bindIndex(_modelIndex);
		AbstractRepeteeSelection editor=this.owner.zoneRepetee.getEditor();
		// After rebinding, a one-item editor whose view sits in this row's container is stopped if
		// its selected position maps to a model index other than the new one. This keeps the edit
		// from following a recycled row.
		if(this.owner.zoneRepetee.isEditing() && editor.getItemCount()==1)
		{
			if(editor.getView().getParent()==getContainer())
			{
				if(this.owner.zoneRepetee.convertirIndiceVueVersModele(editor.getSelectedPosition())!=_modelIndex)
				{
					editor.stopEdition();
				}
			}
		}
	}

	private final void drawCachedBitmap(CachedRow _row, Canvas _canvas)
	{
		Bitmap _bitmap=_row.getBitmap();
		WDZoneRepetee _zone=this.owner.zoneRepetee;
		SwipeListHandler _gestures=_zone.getGestureControler();
		// While a drag is in progress the bitmap is aligned to the bottom of the row: a 120-pixel
		// row with an 80-pixel bitmap draws it at y=40. Otherwise it is drawn at the top.
		if(_gestures!=null && _gestures.getTouchState()==SwipeListHandler.STATE_DRAGGING)
		{
			_canvas.drawBitmap(_bitmap,0,getHeight()-_bitmap.getHeight(),null);
		}
		else
		{
			_canvas.drawBitmap(_bitmap,0,0,null);
		}
	}

	@Override public void setPressed(boolean _pressed)
	{
		// Compared before super.setPressed changes the state, so only a real change, when the zone
		// asks for it, invalidates a cached row that is ready.
		boolean _bChanged=isPressed()!=_pressed;
		super.setPressed(_pressed);
		if(_bChanged && this.owner.zoneRepetee.isInvalidateCacheOnPressed())
		{
			CachedRow cachedRow=this.owner.cacheManager.getItemAt(owner.zoneRepetee.convertirIndiceModeleVersVue(this.index));
			if (cachedRow!=null && cachedRow.isReady()) cachedRow.invalidate();
		}
	}

	@Override public ViewGroup getContainer()
	{
		ViewGroup container=null;
		int iNbChild=getChildCount();
		// With no child the row is its own container. With one child, that child is the container
		// unless it is the header layout or the editor view. With more children, the parent class
		// decides.
		if(iNbChild==0)
		{
			container=this;
		}
		else if(iNbChild==1)
		{
			View child=getChildAt(0);
			if(child!=this.owner.headerLayout && child!=this.owner.zoneRepetee.getEditor().getView())
			{
				container=(ViewGroup)getChildAt(0);
			}
			else
			{
				container=this;
			}
		}
		else
		{
			container=super.getContainer();
		}
		return container;
	}

	@Override public void updateLayout(Record _record)
	{
		View _container=getContainer();
		// Only a visible container is resized. Its height is 0 for a hidden record, otherwise the
		// record's property 10 when set, otherwise the zone's cell height. requestLayout is called
		// only when the height actually differs.
		if(_container!=null && _container.getVisibility()==View.VISIBLE)
		{
			// Met à jour la hauteur du ViewGroup englobant.
			int iHauteur=0;
			if(_record.isVisible())
			{
				Integer hauteur;
				if(null!=(hauteur=(Integer)_record.getProperty(10)))
				{
					iHauteur=hauteur.intValue();
				}
				else
				{
					iHauteur=this.owner.zoneRepetee.getCellHeight();
				}
			}
			ViewGroup.LayoutParams layoutParams;
			if((layoutParams=_container.getLayoutParams()).height!=iHauteur)
			{
				layoutParams.height=iHauteur;
				_container.requestLayout();
			}
		}
	}

	@Override public boolean updateVisibility(boolean _visible)
	{
		if(super.updateVisibility(_visible))
		{
			// Runs only when the parent class reports a change. A row that becomes hidden releases
			// its cached bitmap.
			if(this.owner.cacheManager!=null && !_visible)
			{
				CachedRow cachedRow=this.owner.cacheManager.getItemAt(this.owner.zoneRepetee.convertirIndiceModeleVersVue(this.index));
				if(cachedRow!=null)
				{
					cachedRow.release();
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Met à jour l'état de l'élément ainsi que le layout du header.
	 */
	public final void measureAndLayout()
	{
		Record _record=getItem();
		AssertionReporter.assertNotNull(_record, decodedStrings[0]);
		if(_record!=null)
		{
			// Without a cache manager both blocks run. With one, the item state is computed only
			// when there is no current item, and the header is laid out and bound only when there
			// is one, so exactly one block runs.
			if(this.owner.cacheManager==null || !this.owner.cacheManager.hasCurrent())
			{
				this.owner.itemState=computeState(_record);
			}
			if(this.owner.cacheManager==null || this.owner.cacheManager.hasCurrent())
			{
			 	ViewGroup container=getContainer(); 

				int width=container.getWidth();
				int height=container.getHeight();
				
				// The header is reset, measured to exactly the container's size, placed at the
				// origin and then bound to this record and index.
				this.owner.headerLayout.reset();					
				this.owner.headerLayout.measure
				(
					MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
				);
				this.owner.headerLayout.layout(0,0,width,height);
				
				this.owner.bindHeader(_record, this.index, this);
			}
		}
	}

	/**
	 * The header layout paints this row through bindHeader in measureAndLayout, so alignment, item
	 * binding and passing the pressed state to children do nothing here.
	 */
	@Override public void applyAgencement(int _alignment) {}
	@Override protected void bindItem() {}
	@Override protected void dispatchSetPressed(boolean pressed) {}

	/**
	 * Walks the zone's editable fields in order and hit-tests the field's container first, then
	 * its main component when that is a separate view. Before the edit check, record attributes
	 * are copied into the field so its current value is available. A visible field that can be
	 * edited becomes the result, so the last such hit wins. A field under the point that cannot be
	 * edited clears any earlier match.
	 */
	@Override public Champ getChampAt(int x, int y)
	{
		// On récupère le champ qui est en face de nous...
		Champ currentChamp=null;
		
		Rect workRect=new Rect();
		Iterator<Champ> champs=this.owner.zoneRepetee.getChampIterator();
		while(champs.hasNext())
		{
			Champ champ=champs.next();
			if(champ.isChampEditableDansZR())
			{
				View viewChamp=champ.getCompPrincipal();
				View viewConteneur=champ.getCompConteneur();
				viewConteneur.getHitRect(workRect);
				if(workRect.contains(x, y))
				{
					boolean bFound=true;
					if(viewChamp!=viewConteneur)
					{
						viewChamp.getHitRect(workRect);
						
						workRect.bottom+=viewConteneur.getBottom();
						workRect.top+=viewConteneur.getTop();
						workRect.right+=viewConteneur.getRight();
						workRect.left+=viewConteneur.getLeft();
						bFound=workRect.contains(x, y);
					}
					if(bFound)
					{
						// On s'assure que les attributs soient également disponibles pour récupérer la valeur courrante
						// du champ... 
						Record _record=this.owner.zoneRepetee.getItemAt(this.index);
						if(_record!=null)
						{
							this.owner.zoneRepetee.affecterAttributVersPropChamp(_record, champ);
						}
						// Un champ non éditable sous le point annule le champ trouvé jusque-là.
						if(!this.owner.zoneRepetee.isCanEditChamp(this.index, champ))
						{
							currentChamp=null;
							continue;
						}
						if(champ._isVisible())
						{
							currentChamp=champ;
						}
					}
				}
			}
		}
		return currentChamp;
	}

	/**
	 * Paints the header layout's item for this index and state at the container's size.
	 */
	protected void drawEditorOverlay(Canvas canvas, ViewGroup container)
	{
		HeaderLayout.drawItem(this.owner.headerLayout, canvas, this.index, getState(),container.getWidth(),container.getHeight());
	}

	/**
	 * Messages passed to AssertionReporter by measureAndLayout and dispatchDraw.
	 */
	private static final String[] decodedStrings={
		decodeString(stringToChars("")),
		decodeString(stringToChars(""))
	};

	// Décode les chaînes chiffrées par XOR.
	private static String decodeString(char p_chars[]) {
        int i = 0;
        for (int j = p_chars.length; j > i; i++) {
            p_chars[i] = (char) (p_chars[i] ^ (i%5==0?17:i%5==1?84:i%5==2?104:i%5==3?103:77));
        }

        return (new String(p_chars)).intern();
    }

    private static char[] stringToChars(String p_string) {
        char ac[]=p_string.toCharArray();
        if(ac.length == 1){ac[0]=(char) (ac[0] ^ 77);}
        return ac;
    }
}
