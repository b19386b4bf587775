/*
 * ViewPager adapter showing one repetition view per record of the layout's zone. instantiateItem
 * creates a view from the zone's renderer, renders the record into it and remembers it by
 * position; destroyItem forgets it again, so viewsByPosition holds only pages currently attached.
 * refreshViews rebinds each remembered view to its own record, updating content without recreating
 * pages.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

@SuppressWarnings("ucd")
public final class RepetitionPagerAdapter extends PagerAdapter {
    final FullScreenLayout layout;

    public RepetitionPagerAdapter(FullScreenLayout fullScreenLayout) {
        super();
        layout = fullScreenLayout;
    }

    // Map views by position so we can update them if needed
    private SparseArray<WDAbstractZRRenderer.AbstractRepetitionView> viewsByPosition = new SparseArray<>();

    /**
     * Update the views
     */
    final void refreshViews() {
        // Iterates the sparse array by index over its keys; a view whose getItem returns null is
        // left as it is.
        int length = viewsByPosition.size();
        for (int index = 0; index < length; index++) {
            int position = viewsByPosition.keyAt(index);
            WDAbstractZRRenderer.AbstractRepetitionView view = viewsByPosition.get(position);
            Record cxt = view.getItem();
            if (cxt != null) {
                view.refresh(cxt);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Remove not used item
        viewsByPosition.remove(position);
    }

    /**
     * @return le nombre d'enregistrement dans la repetition
     */
    @Override
    public int getCount() {
        // The page count is the zone's item count.
        return layout.zone.getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container,int position) {
        WDAbstractZRRenderer renderer = layout.zone.getRenderer();
        WDAbstractZRRenderer.AbstractRepetitionView view = renderer.createRepetitionView(container.getContext(), true);
        viewsByPosition.put(position, view);
        Record record = layout.zone.getDataModel().getRecordAt(position);
        if (record != null) {
            // Flag 16 is set only while the record is rendered into this view; the finally block
            // clears it even if rendering throws.
            record.setFlag(16, true);
            try {
                // Render item
                layout.zone.renderItem(view, position);
            } finally {
                record.setFlag(16, false);
            }
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, as returned by instantiateItem.
        return view == object;
    }
}
