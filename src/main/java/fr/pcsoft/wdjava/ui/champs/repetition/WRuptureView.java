/*
 * Break header embedded in a row view; it shares the row's renderer and reports the row's current
 * position as its own.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;

class WRuptureView extends RuptureRepetitionView {
    final RowRepetitionView rowView;

    WRuptureView(RowRepetitionView rowRepetitionView, Context context, WDRuptureZR r) {
        super(rowRepetitionView.owner, context, r);
        rowView = rowRepetitionView;
    }

    @Override
    public int getPosition() {
        return rowView.position;
    }
}
