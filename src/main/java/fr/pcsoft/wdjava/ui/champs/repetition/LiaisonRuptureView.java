/*
 * Header view for one linked break in a RuptureLayout; its position is the entry at liaisonIndex
 * in the layout's lastHeaderIndexes, or -1 while that array is unset.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;

class LiaisonRuptureView extends RuptureRepetitionView {
    final RuptureLayout layout;
    final int liaisonIndex;

    LiaisonRuptureView(RuptureLayout layout, Context context, WDRuptureZR r, int liaisonIndex) {
        super(layout.renderer, context, r);
        this.layout = layout;
        this.liaisonIndex = liaisonIndex;
    }

    @Override
    protected int getPosition() {
        if (layout.lastHeaderIndexes != null)
            return layout.lastHeaderIndexes[liaisonIndex];
        return -1;
    }
}
