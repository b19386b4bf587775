/*
 * Models one cell of a layout container: it owns an Android CellView, the child fields placed in
 * it, and the cell's size limits, visibility and background. A cell is built, given its initial
 * and maximum sizes, filled with ajouterChamp, and then bound to its WDChampDisposition with
 * attach; most getters and setters convert through that disposition's display unit, so they need
 * it attached. Size changes all go through setSize, which clamps the size, resizes the view,
 * re-anchors every child and asks the disposition to lay out its cells again. As a
 * ChampLayoutListener the cell reacts to its children: preferred-size changes can grow it along
 * the layout axis, and visibility changes can hide it.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.view.View;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.BitUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampLayoutListener;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.LinkedList;

public class WDCellule extends UIContext implements ChampLayoutListener 
{	
	/**
	 * Message table used by the error-raising setters and by getNomType; the strings are stored
	 * encoded and decoded once at class load.
	 */
	private static final String[] _LES_MESSAGES= new String[]{decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars(""))};
	
	
	/**
	 * Fields hosted by this cell; the list is also the order used for anchoring and name lookup,
	 * and it becomes null after release.
	 */
	protected LinkedList<Champ> children=null;

	/**
	 * Size last set through setSize without flag 1; starts equal to the initial size.
	 */
	private int preferredWidth=0;
	private int preferredHeight=0;
	protected int initialWidth=0;
	protected int initialHeight=0;
	
	/**
	 * Upper size bounds in pixels; Integer.MAX_VALUE means unbounded.
	 */
	private int maxWidth=Integer.MAX_VALUE;
	private int maxHeight=Integer.MAX_VALUE;

	private boolean visibleInitial=true;
	private boolean visible=true;
	/**
	 * Colour exactly as last given to setCouleurFond; -1 until one is set.
	 */
	private int backgroundColor=-1;
	private WDChampDisposition disposition = null;
	
	private CellView cellView = null;
	
	/**
	 * True only in layout mode 0 for a child whose anchor options have bit 8 set;
	 * onPreferredSizeChanged uses it to let width changes grow the cell.
	 */
	private boolean isAnchorAxisActive(Champ _champ)
	{
		return disposition.getLayoutMode()==0 && BitUtils.isBitSet(_champ.getAnchorOptions(), 8);
	}

	/**
	 * Height counterpart of isAnchorAxisActive: layout mode 1 and anchor bit 7.
	 */
	private boolean hasVerticalAnchor(Champ _champ) 
	{
		return disposition.getLayoutMode()==1 && BitUtils.isBitSet(_champ.getAnchorOptions(), 7);
	}

	@Override	
	public boolean onPreferredSizeChanged(Champ _champ,int deltaWidth,int deltaheight)
	{
		// Reacts only to a change on the axis the layout mode follows; any other change returns
		// false. The method returns true once it has reacted, even if no resize follows.
		if ((deltaheight!=0 && hasVerticalAnchor(_champ)) || (deltaWidth!=0 && isAnchorAxisActive(_champ)) )
		{			
			int width=preferredWidth,height=preferredHeight;
			boolean resize=false;
			int difference=0;
			// The size along the layout axis is rebuilt from the initial size plus the delta
			// summed over all children, so repeated changes do not pile up. Example: initial
			// height 100 and a children delta of 30 give a height of 130, with the width kept.
			if (disposition.getLayoutMode()!=0)
			{
				width=getWidth();
				height=initialHeight;				
				if ((difference=ViewUtils.computeHeightDelta(children,true))!=0)
				{
					resize=true;
					height+=difference;
				}
			}
			else
			{
				width=initialWidth;
				height=getHeight();
				if ((difference=ViewUtils.computeWidthDelta(children,true))!=0)
				{
					resize=true;
					width+=difference;
				}
			}						
			if( resize ) {
				// Flag 2 anchors the children against the initial size, matching the base the
				// delta was measured from.
				setSize(width, height,2);
			}			
			return true;
		}
		return false;
	}

	// flags & 1: the preferred size is left unchanged; flags & 2: children are anchored relative to the initial size
	public final void setSize(int width,int height,int flags)
	{
		// Minimums come from the view's own minimum size, which setTailleInitiale and the min
		// setters keep up to date.
		int minWidth=getMinWidth();
		int minHeight=getMinHeight();
		if( width<minWidth ) {
			width=minWidth;
		}
		if( height<minHeight ) {
			height=minHeight;
		}
		int keepPreferred=flags&1;
		if( keepPreferred>0 || (flags&2)>=0 ) {
			if( width>maxWidth ) {
				width=maxWidth;
			}
			if( height>maxHeight ) {
				height=maxHeight;
			}
		}
		int anchorFlags=0;
		int refWidth;
		int refHeight;
		// With flag 2 every anchor option (15) is applied and the deltas use the initial size;
		// otherwise no options are applied and the deltas use the current size.
		if( (flags&2)>0 ) {
			anchorFlags=15;
			refWidth=initialWidth;
			refHeight=initialHeight;
		} else {
			refWidth=getWidth();
			refHeight=getHeight();
		}
		// Children are re-anchored only when ViewUtils.resize reports a change. Example: a cell
		// 200 px wide resized to 250 moves each child by a width delta of 50.
		if( ViewUtils.resize(cellView, width, height) ) {
			for (Champ child : children)
			{
				child.ancrer(width-refWidth, height-refHeight, 0, 0, anchorFlags);
			}
			// Without flag 1 the new size becomes the preferred size, and the disposition is asked
			// to lay out its cells again, so disposition must be attached here.
			if( keepPreferred==0 ) {
				preferredWidth=width;
				preferredHeight=height;
				disposition.requestLayoutCells(true);
			}
		}
	}
	
	private void updateVisibility()
	{
		// A cell with children is shown only if its own flag is set and at least one child
		// container is VISIBLE; an empty cell follows its flag alone. A hidden cell is GONE, so it
		// takes no space.
		boolean isVisible=visible;
		if (!children.isEmpty())
		{
			if (isVisible)
			{
				int i=0;
				for(Champ child : children)
				{
					if (child.getCompConteneur().getVisibility()==View.VISIBLE)
					{
						i++;
					}
				}
				isVisible=i>0;
			}
		}
		int updateVisibility=isVisible?View.VISIBLE:View.GONE;
		// The disposition is told only on a real change, which avoids a layout pass for each child
		// event.
		if (updateVisibility!=cellView.getVisibility())
		{
			cellView.setVisibility(updateVisibility);
			if( disposition!=null ) {
				disposition.requestLayoutCells(false);
			}
		}
	}
		
	@Override
	public WDObjet getProp(EWDPropriete code)
	{
		switch (code)
		{				
			// Position is read from the view in pixels and returned in the disposition's display
			// unit.
			case PROP_LEFT :
				return new WDEntier4(DisplayUtils.convertUnit(cellView.getLeft(),DisplayUtils.UNIT_PX,disposition.getDisplayUnit()));
			case PROP_TOP :
				
				return new WDEntier4(DisplayUtils.convertUnit(cellView.getTop(),DisplayUtils.UNIT_PX,disposition.getDisplayUnit()));

			default :
				return super.getProp(code);
		}
	}
	
	boolean contains(Champ wdChamp)
	{
		return children.contains(wdChamp);
	}
	
	/**
	 * Adds the field to the list, listens to it, and puts its container inside the cell's view;
	 * Android's addView throws if that container already has a parent.
	 */
	protected final void ajouterChamp(Champ champ)
	{
		children.add(champ);
		champ.addChampListener(this);
	
		cellView.addView(champ.getCompConteneur());
	}


	@Override
	
	public void setProp(EWDPropriete code,WDObjet prop)
	{
		switch (code)
		{			
			// TOP falls through to LEFT: both are read-only and raise an error.
			case PROP_TOP :
				
			case PROP_LEFT :
				WDErreurManager.raiseError(MessageFormatter.formatMessage(_LES_MESSAGES[7],code.getNom()));
				break;			

			default :
				super.setProp(code,prop);
		}
	}

	/**
	 * Registers by name, in the disposition, each child already in the cell when attach is called.
	 */
	final void attach(WDChampDisposition champ)
	{
		disposition=champ;
		for (Champ child : children)
		{
			disposition.ajouter(child.getName(),child);
		}				
	}

	@Override	
	public WDEntier4 getLargeurInitiale()
	{
		return new WDEntier4(DisplayUtils.convertUnit(initialWidth,DisplayUtils.UNIT_PX,disposition.getDisplayUnit()));
	}

	@Override
	
	public void setLargeurInitiale(int largeur)
	{
		// Initial sizes are fixed by setTailleInitiale; the property setters only raise an error.
		WDErreurManager.raiseError(MessageFormatter.formatMessage(_LES_MESSAGES[0],EWDPropriete.PROP_LARGEURINITIALE.getNom()));
	}

	@Override	
	public WDEntier4 getHauteurInitiale()
	{
		return new WDEntier4(DisplayUtils.convertUnit(initialHeight,DisplayUtils.UNIT_PX,disposition.getDisplayUnit()));
	}

	@Override
	
	public void setHauteurInitiale(int hauteur)
	{
		WDErreurManager.raiseError(MessageFormatter.formatMessage(_LES_MESSAGES[0],EWDPropriete.PROP_HAUTEURINITIALE.getNom()));
	}

	@Override
	
	public WDBooleen getVisibleInitial()
	{
		return new WDBooleen(visibleInitial);
	}

	
	@Override
	public void setVisibleInitial(boolean visibleInitial)
	{
		// Changing this after the window is created raises an error; the value is then stored and
		// applied through setVisible.
		if (disposition!=null && disposition.isFenetreCree())
		{
			WDErreurManager.raiseError(MessageFormatter.formatMessage(_LES_MESSAGES[0],EWDPropriete.PROP_VISIBLEINITIAL.getNom()));
		}
		this.visibleInitial=visibleInitial;
		setVisible(visibleInitial);
	}

	@Override
	
	public WDEntier4 getHauteur()
	{
		return new WDEntier4(DisplayUtils.convertUnit(getHeight(),DisplayUtils.UNIT_PX,disposition.getDisplayUnit()));
	}

	@Override
	
	public void setHauteur(int hauteur)
	{
		// Converts from the display unit to pixels; flag 0 also updates the preferred size and
		// requests a layout.
		setSize(getWidth(), DisplayUtils.toPx(hauteur,disposition.getDisplayUnit()),0);
	}

	
	
	@Override
	public WDEntier4 getLargeur()
	{
		return new WDEntier4(DisplayUtils.convertUnit(getWidth(),DisplayUtils.UNIT_PX,disposition.getDisplayUnit()));
	}
	
	@Override
	public void setLargeur(int largeur)
	{
		setSize(DisplayUtils.toPx(largeur,disposition.getDisplayUnit()), getHeight(),0);
	}


	@Override	
	public WDEntier4 getLargeurMin()
	{
		return new WDEntier4(DisplayUtils.convertUnit(getMinWidth(),DisplayUtils.UNIT_PX,disposition.getDisplayUnit()));
	}

	@Override	
	public WDEntier4 getLargeurMax()
	{
		return new WDEntier4(DisplayUtils.convertUnit(maxWidth,DisplayUtils.UNIT_PX,disposition.getDisplayUnit()));
	}

	@Override
	
	public void setLargeurMax(int largeurMax)
	{
		largeurMax=DisplayUtils.toPx(largeurMax,disposition.getDisplayUnit());
		// Negative or unchanged values are ignored. A maximum below the minimum is raised to it:
		// with a minimum of 80 px, asking for 50 stores 80. A wider cell is shrunk at once.
		if( largeurMax!=maxWidth && largeurMax>=0 ) {
			int minimum=getMinWidth();
			if( minimum>largeurMax ) {		
				largeurMax=minimum;
			}
			maxWidth=largeurMax;			
			if( getWidth()>largeurMax ) {
				setSize(largeurMax, getHeight(),0);				
			}		
		}
	}

	@Override
	
	public void setLargeurMin(int largeurMin)
	{
		largeurMin=DisplayUtils.toPx(largeurMin,disposition.getDisplayUnit());
		// The minimum is kept only as the view's minimum width and is capped at the maximum; a
		// narrower cell grows to it.
		if( largeurMin!=getMinWidth() && largeurMin>=0 ) {
			int maximum=maxWidth;
			if( maximum<largeurMin ) {				
				largeurMin=maximum;
			}	
						
			cellView.setMinimumWidth(largeurMin);			
			if( getWidth()<largeurMin ) {
				setSize(largeurMin, getHeight(),0);
			}
		}
	}

	
	@Override	
	public WDEntier4 getHauteurMin()
	{
		return new WDEntier4(DisplayUtils.convertUnit(getMinHeight(),DisplayUtils.UNIT_PX,disposition.getDisplayUnit()));
	}

	@Override	
	public WDEntier4 getHauteurMax()
	{
		return new WDEntier4(DisplayUtils.convertUnit(maxHeight,DisplayUtils.UNIT_PX,disposition.getDisplayUnit()));
	}

	
	@Override
	public void setHauteurMax(int hauteurMax)
	{
		hauteurMax=DisplayUtils.toPx(hauteurMax,disposition.getDisplayUnit());		
		// Same rules as setLargeurMax, for the height.
		if( hauteurMax!=maxHeight && hauteurMax>=0 ) {
			int minimum=getMinHeight();
			if( minimum>hauteurMax ) {				
				hauteurMax=minimum;
			}	
			maxHeight=hauteurMax;			
			if( getHeight()>hauteurMax ) {
				setSize(getWidth(), hauteurMax,0);				
			}		
		}
	}


	@Override
	
	public void setHauteurMin(int hauteurMin)
	{
		hauteurMin=DisplayUtils.toPx(hauteurMin,disposition.getDisplayUnit());
		// Same rules as setLargeurMin, for the height.
		if( hauteurMin!=getMinHeight() && hauteurMin>=0 ) {
			int maximum=maxHeight;
			if( maximum<hauteurMin ) {
				hauteurMin=maximum;
			}				

			cellView.setMinimumHeight(hauteurMin);
			if( getHeight()<hauteurMin ) {
				setSize(getWidth(), hauteurMin,0);
			}
		}
	}

	@Override	
	public WDBooleen getVisible()
	{		
		return new WDBooleen(visible);
	}

	@Override
	
	public void setVisible(boolean visible)
	{
		// Only a real change triggers updateVisibility.
		if (this.visible!=visible)
		{
			this.visible=visible;
			updateVisibility();
		}
	}

	@Override
	
	public WDObjet getValeur()
	{
		// A cell has no value: reading raises an error and returns null.
		WDErreurManager.raiseError(MessageFormatter.formatMessage(_LES_MESSAGES[6],getNomType())+"\n"+MessageFormatter.formatMessage(_LES_MESSAGES[5],getNomType()));		
		return null;
	}

	@Override	
	public WDEntier4 getCouleurFond()
	{
		return new WDEntier4(backgroundColor);
	}
	
	@Override
	public void setCouleurFond(int couleurFond)
	{
		backgroundColor=couleurFond;
		// Either of these two values clears the background instead of painting a colour;
		// setBackground exists only from Jelly Bean, so older systems use setBackgroundDrawable.
		if( couleurFond==-1 || couleurFond==-16777216) {
			if( DeviceUtils.isVersionAtLeast(AndroidVersion.JELLY_BEAN) ) {
				cellView.setBackground(null);				
			} else {
				cellView.setBackgroundDrawable(null);
			}
		} else {
			cellView.setBackgroundColor(ColorHelper.toAndroidColor(couleurFond));
		}
	}

	
	@Override
	public void setValeur(WDObjet valeur)
	{
		WDErreurManager.raiseError(MessageFormatter.formatMessage(_LES_MESSAGES[4],getNomType())
				+"\n"+MessageFormatter.formatMessage(_LES_MESSAGES[3],getName(),getNomType())
				+" "+MessageFormatter.formatMessage(_LES_MESSAGES[2],new String[0]));
		
	}


	
	@Override
	
	public String getName()
	{
		return "";
	}

	@Override
	
	public WDObjet getElement(final String nomElement, final boolean bCreerSiNonExistant)
	{
		for (Champ child : children)
		{
			// Returns the first child whose name matches under the comparison mode 20; if no child
			// matches, the base lookup is used.
			if (StringUtils.compare(child.getName(),nomElement,20)==0)
			{
				return child;
			}
		}
		return super.getElement(nomElement,bCreerSiNonExistant);
	}

	@Override
	
	public ProjectContext getElementProjet()
	{
		// Null until attach has given the cell a disposition.
		return disposition!=null?disposition.getElementProjet():null;
	}

	@Override	
	public String getNomType()
	{
		return MessageFormatter.getMessage(_LES_MESSAGES[1],new String[0]);
	}

	/**
	 * Size, position and modification events need no work from the cell; only preferred-size and
	 * visibility events change it.
	 */
	@Override
	
	public void onSizeChanged(Champ _champ, int deltaWidth, int deltaHeight, int sizeChangeType)
	{
	}

	@Override
	
	public void onPositionChanged(Champ _champ, int deltaX, int deltaY, int schemaIdx)
	{
	}

	@Override
	
	public void onVisibilityChanged(Champ _champ, boolean visible)
	{
		updateVisibility();
	}

	@Override
	
	public void onModification(Champ _champ)
	{
	}

	
	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		// Applies visibility once initialisation is complete, when the children and their
		// visibility are in place.
		updateVisibility();
	}

	
	public WDCellule()
	{
		super();
		// The child list and the view are created here, so ajouterChamp and the size setters can
		// run before attach.
		flags=127;
		children=new LinkedList<Champ>();
		cellView=new CellView(this,ActivityManager2.getCurrentActivity());
	}
	
	protected void setTailleInitiale(int _initialWidth,int _initialHeight)
	{
		// Values are taken as dp and stored in pixels as both initial and preferred size; they
		// also become the view's minimum, so the cell cannot shrink below its initial size unless
		// a min setter lowers it.
		initialWidth=preferredWidth=DisplayUtils.toPx(_initialWidth,DisplayUtils.UNIT_DP);
		initialHeight=preferredHeight=DisplayUtils.toPx(_initialHeight,DisplayUtils.UNIT_DP);
		
		cellView.setMinimumWidth(initialWidth);
		cellView.setMinimumHeight(initialHeight);
	}
	
	protected void setTailleMax(int maxWidthMM,int maxHeightMM)
	{
		// Values are converted as dp; a negative value leaves that dimension unbounded.
		maxWidth=maxWidthMM>=0 ? DisplayUtils.toPx(maxWidthMM,DisplayUtils.UNIT_DP) : Integer.MAX_VALUE;
		maxHeight=maxHeightMM>=0 ? DisplayUtils.toPx(maxHeightMM,DisplayUtils.UNIT_DP) : Integer.MAX_VALUE;		
	}
	

	/**
	 * Minimums have no fields of their own; the view's minimum size holds them.
	 */
	public final int getMinWidth()
	{
		return ViewCompat.getMinimumWidth(cellView);
	}
	
	public final int getMinHeight()
	{
		return ViewCompat.getMinimumHeight(cellView);
	}
	
	public final int getWidth()
	{
		return ViewUtils.getWidth(cellView);
	}
	
	public final int getHeight()
	{
		return ViewUtils.getHeight(cellView);
	}	
	
	@Override
	public void release()
	{
		// Clears the children and frees the view; methods that use either must not be called
		// afterwards.
		super.release();
		
		if( children!=null ) {
			children.clear();
			children=null;
		}
		
		if( cellView!=null ) {
			cellView.release();
			cellView=null;
		}
	}

	public final boolean isVisible()
	{
		// Reflects the computed state of the view, not the visible flag read by getVisible.
		return cellView.getVisibility()==View.VISIBLE;
	}
	
	public final int getPreferredWidth()
	{
		return preferredWidth;
	}

	public final int getPreferredHeight()
	{
		return preferredHeight;
	}
	
	public final CellView getCellView()
	{
		return cellView;
	}

	/**
	 * Reverses the encoding in place by XOR with a key chosen by the index modulo 5, then interns
	 * the result.
	 */
	private static String decode(char[] chars)
	{
		int length=chars.length;
		for (int i=0;length>i;i++)
		{
			char c=chars[i];
			int keyIndex=i%5;
			chars[i]=(char)(c^(keyIndex!=0 ? keyIndex!=1 ? keyIndex!=2 ? keyIndex!=3 ? 76 : 33 : 94 : 16 : 96));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s)
	{
		char[] chars=s.toCharArray();
		// A one-character array gets one extra XOR before decode.
		if (chars.length == 1)
		{
			chars[0]^=0x4c;
		}
		return chars;
	}
}
