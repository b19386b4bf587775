/*
 * Draws the hour ruler beside the scheduler body, below the body's header. It fills the
 * background, draws a top line and a right edge line, then draws each visible hour's lower line
 * and label, shifted by the body's scroll offset. Hour height comes from the current page's minute
 * height, so the ruler follows zoom. When periodType is 3, nothing is drawn and the width is zero;
 * otherwise the width is small or large depending on the hour mask.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.BitmapHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

final class HourGridView extends ScrollableView {
	private final static String hourMaskToken = decodeString( stringToChars( "" ) );
	final PlanningLayout layout;

	@Override
	protected void onDraw( Canvas p_canvas ) {
		if( layout.planning.periodType == 3 ) {
			return;
		}
		final int w = getWidth();
		final Style stylePlageHoraire = layout.planning.getStylePlageHoraire();
		final StaticFont font = (StaticFont)stylePlageHoraire.getValue( 4,true );
		if( font != null ) {
			font.applyToPaint( layout.textPaint );
		}
		layout.textPaint.setColor( layout.getTextColor( stylePlageHoraire ) );
		final int top = layout.body.getHeaderHeight();
		layout.paint.setStyle( Paint.Style.STROKE );
		final float borderWidth = DisplayUtils.ONE_DP;
		// Half the stroke width, rounded up, keeps lines that sit on an edge fully inside the
		// view.
		final int nOffset = (int)Math.ceil( borderWidth / 2f );
		layout.paint.setStrokeWidth( borderWidth );
		p_canvas.save();
		final int right = getRight();
		final int bottom = getBottom();
		// Clipping starts half a stroke above the header so the top line is not cut while nothing
		// is drawn over the header itself.
		p_canvas.clipRect( 0,top - nOffset,right,bottom );
		layout.paint.setStyle( Paint.Style.FILL );
		final ColorValue backgroundColor = (ColorValue)stylePlageHoraire.getValue( 3 );
		if( backgroundColor != null ) {
			layout.paint.setColor( backgroundColor.getArgb() );
			p_canvas.drawRect( 0,top,w,getBottom(),layout.paint );
		}
		// The border's fill color, when there is one, becomes the color of every grid line drawn
		// after this point.
		final Cadre border = (Cadre)stylePlageHoraire.getValue( 1 );
		if( border != null ) {
			layout.paint.setColor( border.getFillColor() );
		}
		final float minuteHeight = CalendarLayout.getMinuteHeight( layout.body.getCurrentView() );
		final float lineY1 = top;
		p_canvas.drawLine( 0,lineY1,w,lineY1,layout.paint );
		final int top2 = layout.body.getScrollOffset();
		// nXend starts at the y of hour 0 in view coordinates, which lies above the header once
		// the body is scrolled.
		int nXend = top - top2;
		final int nXBegin = w - nOffset;
		p_canvas.drawLine( nXBegin,nXend,nXBegin,getHeight(),layout.paint );
		// Height of one hour, then the range of hours that are visible
		final float dh = minuteHeight * 60;
		final int dh2 = (int)Math.ceil( dh );
		// Example: a minute height of 1.5 gives dh = 90. With scroll 200 and a 400 px page, i =
		// floor(200/90) = 2 and j = floor(599/90) = 6, so hours 2 to 6 are drawn. The clamps keep
		// the range within 0 to 23.
		final int i = Math.max( 0,(int)Math.floor( top2 / dh ) );
		final int j = Math.min( 23,(int)Math.floor( (top2 + layout.body.getCurrentView().getScrollView().getHeight() - 1) / dh ) );
		// Skips the hidden hours using the rounded-up step dh2, the same step the loop adds per
		// hour.
		nXend += i * dh2;
		for( int nHour = i; nHour <= j; nHour++ ) {
			nXend += dh2;
			final float lineY2 = nXend - nOffset;
			p_canvas.drawLine( 0,lineY2,w,lineY2,layout.paint );
			// The label box runs from the top of the hour down to the view bottom, so vertical
			// alignment is measured against that tall box rather than the single hour cell.
			layout.frameRect.set( nOffset,nXend - dh2,nXBegin,getBottom() );
			BitmapHelper.drawText( p_canvas,CalendarLayout.getHourLabels( layout.body.getCurrentView() )[nHour],layout.frameRect,PlanningLayout.PADDING,((Integer)stylePlageHoraire.getValue( 6 )).intValue(),((Integer)stylePlageHoraire.getValue( 7 )).intValue(),layout.textPaint,false );
		}
		p_canvas.restore();
	}

	@Override
	protected void onMeasure( int p_widthSpec,int p_heightSpec ) {
		int nWidth;
		if( layout.planning.periodType == 3 ) {
			nWidth = 0;
		} else {
			nWidth = PlanningLayout.SMALL_CELL_SIZE;
			final String hourMask = layout.planning.getHourMask();
			// A mask containing the token needs the wider column.
			if( hourMask != null && hourMask.contains( hourMaskToken ) ) {
				nWidth = PlanningLayout.LARGE_CELL_SIZE;
			}
		}
		// The width is imposed as EXACTLY, while the height spec passes through unchanged.
		p_widthSpec = MeasureSpec.makeMeasureSpec( nWidth,MeasureSpec.EXACTLY );
		super.onMeasure( p_widthSpec,p_heightSpec );
	}

	public HourGridView( PlanningLayout p_gridView,Context p_context ) {
		super( p_gridView,p_context );
		this.layout = p_gridView;
	}

	private static char[] stringToChars( String p_str ) {
		char[] chars = p_str.toCharArray();
		if( (int)chars.length == 1 ) {
			chars[0] = (char)(chars[0] ^ 'g');
		}
		return chars;
	}

	// XOR each character with a key that cycles over five values
	private static String decodeString( char[] p_chars ) {
		final int length = p_chars.length;
		for( int n = 0; length > n; n++ ) {
			final char c = p_chars[n];
			int nCryptKey;
			switch( n % 5 ) {
				case 0: {
					nCryptKey = 80;
					break;
				}
				case 1: {
					nCryptKey = 31;
					break;
				}
				case 2: {
					nCryptKey = 5;
					break;
				}
				case 3: {
					nCryptKey = 106;
					break;
				}
				default: {
					nCryptKey = 103;
				}
			}
			p_chars[n] = (char)(c ^ nCryptKey);
		}
		return new String( p_chars ).intern();
	}
}
