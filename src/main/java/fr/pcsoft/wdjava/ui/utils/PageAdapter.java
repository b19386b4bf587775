/*
 * Supplies a fixed three pages to the sliding pager, adding the pager's own prebuilt views as its
 * children instead of creating new ones, and matching pages to views by identity.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

class PageAdapter extends PagerAdapter {
    final SlidingPager pager;

    @Override
    public Object instantiateItem(ViewGroup container , int position) {
        View view = (View) pager.views.get(position);
        // A position past the current child count is clamped so the view is appended at the end.
        pager.addView(view , position >= pager.getChildCount() ? pager.getChildCount() :  position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container , int position , Object view) {
        pager.removeViewAt(position);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view , Object object) {
        return view == object;
    }

    PageAdapter(SlidingPager pager) {
        super();
        this.pager = pager;
    }
}
