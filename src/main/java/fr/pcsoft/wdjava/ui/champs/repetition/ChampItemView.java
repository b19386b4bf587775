/*
 * Header view for an editable repetition that draws its break's frame, the overlay registered
 * under the break's name, the renderer overlay and its children, each depending on the renderer's
 * loading state. Its position is read from the owning editable view.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.cadre.Cadre;

@SuppressWarnings("ucd")
public class ChampItemView extends RuptureHeaderView {
    final EditableRepetitionView editableView;

    public ChampItemView(EditableRepetitionView editableView, Context context, WDRuptureZR rupture) {
        super(editableView.renderer, context, rupture);
        this.editableView = editableView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        WDAbstractZRRenderer renderer = editableView.renderer;
        RepetitionOverlay overlay = renderer.overlaysByName.get(rupture.getName());
        // selection is true when there is no loading state or it is inactive; frame, renderer
        // overlay and children are drawn only then, while the named overlay is drawn when there is
        // no loading state or it is active.
        boolean selection = renderer.loadingState == null || !renderer.loadingState.isActive();
        Cadre cadre = rupture.getCadre();
        if (selection && cadre != null) cadre.drawInViewAndPath(canvas, overlay, null);
        if (renderer.loadingState == null || renderer.loadingState.isActive())
            overlay.draw(canvas);
        if (selection) {
            renderer.drawOverlay(canvas, overlay.getWidth(), overlay.getHeight());
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public int getPosition() {
        return editableView.position;
    }
}
