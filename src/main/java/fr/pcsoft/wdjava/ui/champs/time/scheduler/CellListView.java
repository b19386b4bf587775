/*
 * Draws the resource column of the planning: one box per visible resource row, each headerWidth
 * wide and resourceHeight tall, stacked from just below the body's header. The boxes follow the
 * body's vertical scroll through its first and last visible rows and its scroll offset. The
 * resource style gives the default font, text color, alignment and border. A row's own style may
 * override the font and the border color for that row only.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.style.Alignment;
import fr.pcsoft.wdjava.ui.utils.BitmapHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

final class CellListView extends ScrollableView {
	final PlanningLayout layout;

	@Override
	protected void onDraw( Canvas p_canvas ) {
		final Style styleRessource = layout.planning.getStyleRessource();
		final StaticFont staticFont = (StaticFont)styleRessource.getProperty( 4,true );
		if( staticFont != null ) {
			staticFont.applyToPaint( layout.textPaint );
		}
		layout.textPaint.setColor( layout.getTextColor( styleRessource ) );
		final int nAlignement = ((Integer)styleRessource.getValue( 6,Alignment.DEFAULT_HORIZONTAL )).intValue();
		final int nVAlignement = ((Integer)styleRessource.getValue( 7,Alignment.DEFAULT_VERTICAL )).intValue();
		int top = layout.body.getHeaderHeight();
		final int nDayCount = layout.body.getFirstVisibleRow();
		final int nPosition = layout.body.getLastVisibleRow();
		final int viewCount = layout.body.getScrollOffset();
		// When scrolled, drawing is clipped below the header so a partly hidden row cannot paint
		// over it. Example: resourceHeight 40, scroll offset 100 and first visible row 2 mean rows
		// 0 and 1 take 80 px, so top moves up by 20 and half of row 2 is hidden.
		if( viewCount > 0 ) {
			p_canvas.save();
			final int right = getRight();
			final int bottom = getBottom();
			p_canvas.clipRect( 0,top,right,bottom );
			// Shift the first row by the part of it that is scrolled out
			top -= viewCount - layout.resourceHeight * nDayCount;
		}
		layout.paint.setStyle( Paint.Style.STROKE );
		final float borderWidth = DisplayUtils.ONE_DP;
		final double ceil = Math.ceil( borderWidth / 2 );
		layout.paint.setStrokeWidth( borderWidth );
		int nWidth;
		int nHeight;
		final Cadre border = (Cadre)styleRessource.getProperty( 1,true );
		AppointmentLabel label;
		Style rStyle;
		for( int i = nDayCount; i <= nPosition; i++ ) {
			label = layout.model.getGroup( i );
			rStyle = label.getStyle();
			// The shared Cadre is changed in place, so its original color is kept here to undo a
			// row-specific border color at the end of this iteration.
			final int nOldFrameColor = border != null ? border.getFillColor() : 0;
			StaticFont font = null;
			ColorValue borderColor = null;
			if( rStyle != null ) {
				font = (StaticFont)rStyle.getValue( 4 );
				if( font != null ) {
					font.applyToPaint( layout.textPaint );
				}
				borderColor = (ColorValue)rStyle.getValue( 12 );
				if( borderColor != null && border != null ) {
					border.setBorderColor( borderColor.getArgb() );
				}
			}
			// Every box spans x from 0 to headerWidth.
			nWidth = 0;
			nHeight = layout.headerWidth;
			final int nTotalWidth = nWidth + nHeight;
			final int nTotalHeight = top + layout.resourceHeight;
			layout.frameRect.set( nWidth,top,nTotalWidth,nTotalHeight );
			if( border != null ) {
				border.drawInRectWithPath( p_canvas,layout.frameRect,null );
			}
			final String text = label.getText();
			if( !StringUtils.isEmpty( text ) ) {
				BitmapHelper.drawText( p_canvas,text,layout.frameRect,PlanningLayout.PADDING,nAlignement,nVAlignement,layout.textPaint,true );
			}
			if( font != null ) {
				staticFont.applyToPaint( layout.textPaint );
			}
			if( border != null && borderColor != null ) {
				border.setBorderColor( nOldFrameColor );
			}
			// Rows are stacked with no gap, so each row starts resourceHeight below the previous
			// one.
			top += layout.resourceHeight;
		}
		if( viewCount > 0 ) {
			p_canvas.restore();
		}
	}

	@Override
	protected void onMeasure( int p_widthSpec,int p_heightSpec ) {
		// Width is forced to headerWidth whatever the parent offers; the height is taken from the
		// spec as given.
		setMeasuredDimension( layout.headerWidth,MeasureSpec.getSize( p_heightSpec ) );
	}

	public CellListView( PlanningLayout p_gridView,Context p_context ) {
		super( p_gridView,p_context );
		this.layout = p_gridView;
	}
}
