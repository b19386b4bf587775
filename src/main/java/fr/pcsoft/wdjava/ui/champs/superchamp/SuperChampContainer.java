/*
 * Drawing view of a super field: it sizes itself to at least its layout parameters and paints the
 * owner's background before its children.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.champs.ChampView;

class SuperChampContainer extends ChampView {
	final WDSuperChamp owner;
    SuperChampContainer(WDSuperChamp superchamp, Context context) {
        super(context);
		owner = superchamp;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Zero specs are UNSPECIFIED, so each child takes its own wanted size; each side then
		// takes the larger of the offered size and the layout params, e.g. spec 300 and params 450
		// give 450.
		measureChildren(0,0);
		ViewGroup.LayoutParams params  = getLayoutParams();
		setMeasuredDimension(Math.max(View.MeasureSpec.getSize(widthMeasureSpec),params.width), Math.max(View.MeasureSpec.getSize(heightMeasureSpec),params.height));
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if(owner.backgroundPainter!=null)
    	{
    		// The background goes first so the children drawn by super.dispatchDraw appear over
    		// it.
    		owner.backgroundPainter.drawInViewAndPath(canvas,this, null);
    	}
    	super.dispatchDraw(canvas);
	}
}
