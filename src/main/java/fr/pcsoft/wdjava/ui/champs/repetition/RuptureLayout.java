/*
 * Sticky layout for a break renderer that adds one LiaisonRuptureView per entry of the break index
 * array, each built on the first break of the matching linked range. A header is bound by loading
 * the record into its fields and applying the record's collapsed state.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;

class RuptureLayout extends StickyRuptureLayout {
    final RuptureRenderer renderer;
    public RuptureLayout(RuptureRenderer renderer, Context context, int[] indexes) {
        super(renderer, context, indexes);
        this.renderer = renderer;
    }

    @Override
    public void initialize(Context context) {
        // Views are added in index order, so child i belongs to liaison i.
        int count = ruptureIndexes.length;
        for (int i = 0; i < count; i++) {
            WDRuptureZR rupture = renderer.zoneRepetee.getLiaisonRuptureAt(i).getFirst();
            addView(new LiaisonRuptureView(this, getContext(), rupture, i));
        }
    }

    @Override
    protected void bindHeader(Record record, RuptureHeaderView header, int i) {
        RuptureRepetitionView rv = (RuptureRepetitionView) header;
        rv.getFieldList().bindRecord(record, false);
        // Expanded when the record is not collapsed at level i.
        rv.applyExpandedState(!record.isCollapsed(i));
    }
}
