/*
 * Break header view that hosts a ChampIteratorRefresher filling the whole view, created before the
 * base class's own button setup. It draws the break frame, then its children, then the renderer
 * overlay. alignFields moves the hosted fields when the header height differs from the zone's
 * repetition size.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.Champ;

@SuppressWarnings("ucd")
public abstract class RuptureRepetitionView extends RuptureHeaderView {
    final RuptureRenderer renderer;
    private RepeatItemContainer fieldList;
    public RuptureRepetitionView(RuptureRenderer renderer, Context context, WDRuptureZR rupture) {
        super(renderer, context, rupture);
        this.renderer = renderer;
    }

    protected void alignFields(int height) {
        if (fieldList == null) return;
        int oldHeight = renderer.zoneRepetee.getRepetitionSize();
        // Fields are anchored by the height difference, e.g. repetition size 40 and height 60 pass
        // 20; equal heights leave them in place. Nothing happens before setupButton has created
        // the list.
        if (oldHeight != height) {
            for (Champ champ : fieldList.champs) {
                champ.ancrer(height - oldHeight, 0, 0, 0, 15);
            }
        }
    }

    public RepeatItemContainer getFieldList() {
        return fieldList;
    }

    @Override
    protected void setupButton(Context context) {
        fieldList = new ChampIteratorRefresher(this,context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(fieldList, lp);
        super.setupButton(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Cadre cadre = rupture.getCadre();
        if (cadre != null)
            cadre.drawInViewAndPath(canvas, this, null);
        super.dispatchDraw(canvas);
        // The overlay is drawn after the children so it lies on top of them.
        renderer.drawOverlay(canvas, getWidth(), getHeight());
    }
}
