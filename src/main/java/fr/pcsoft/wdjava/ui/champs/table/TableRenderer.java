/*
 * Renderer built on RuptureRenderer that sends background, content and foreground drawing to
 * TableDrawUtils with the table and one fill Paint, and builds every row view as a
 * TableRowViewFactory.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.ui.champs.repetition.RowRepetitionView;
import fr.pcsoft.wdjava.ui.champs.repetition.RuptureRenderer;

public class TableRenderer  extends RuptureRenderer {
	WDTable table;
	private Paint fillPaint = null ;

	public TableRenderer(WDTable p_table) {
		super(p_table);
		table = p_table ;
		fillPaint = new Paint() ;
		fillPaint.setStyle(Paint.Style.FILL) ;
	}

	@Override
	protected void drawBackground(Canvas p_canvas, int p_hauteur, int p_largeur) {
		TableDrawUtils.drawBackground(p_canvas, table, p_hauteur, p_largeur, fillPaint) ;
	}
	@Override
	protected void drawForeground(Canvas p_canvas, int p_hauteur, int p_largeur) {

		TableDrawUtils.drawForeground(p_canvas, table, p_hauteur, p_largeur) ;
	}

	@Override
	protected void drawContent(Canvas p_canvas,int p_hauteur, int p_largeur,boolean p_modeEdition, final int p_iRsLineIndex,final int p_iLineIndex) {
		// Base content is drawn before the table's own content.
		super.drawContent(p_canvas,p_hauteur, p_largeur,p_modeEdition,p_iRsLineIndex,p_iLineIndex);
		TableDrawUtils.drawContent(p_canvas, table, p_hauteur, p_largeur, p_modeEdition, p_iRsLineIndex, p_iLineIndex, fillPaint) ;
	}
	@Override
	public RowRepetitionView createRowView(Context p_context, boolean p_paysage) {


		// Each call returns a new row view bound to this renderer.
		return new TableRowViewFactory(this , p_context);

	}
	@Override
	public void release() {
		super.release();
		table = null;
		fillPaint = null;
	}
}
