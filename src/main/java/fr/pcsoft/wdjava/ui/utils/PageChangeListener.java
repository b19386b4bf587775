/*
 * Turns a finished swipe on the three-page pager into a forward or backward callback on the pager.
 */
package fr.pcsoft.wdjava.ui.utils;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SlidingPager pager;
    private int lastSelectedPage;

    @Override
    public void onPageScrollStateChanged(int scrollState) {
        // When scrolling stops, landing on page 0, before the middle index 1, reports
        // onMovedBackward, page 2 reports onMovedForward, and staying on 1 returns at once;
        // otherwise the pager jumps back to the middle without animation before onSettled runs.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE ) {
            int currentIndex = pager.getCurrentIndex();
            if (lastSelectedPage < currentIndex ) {
                pager.onMovedBackward();
            }
            else {
                if (lastSelectedPage <= currentIndex ) {
                    return;
                }
                pager.onMovedForward();
            }
            pager.setCurrentItem( currentIndex , false );
            pager.onSettled();
        }
    }

    @Override
    public void onPageScrolled(int position , float positionOffset , int positionOffsetPixels) {
    }

    PageChangeListener(SlidingPager pager) {
        super();
        this.pager = pager;
        lastSelectedPage = 0;
    }

    @Override
    public void onPageSelected(int selectedPage) { lastSelectedPage = selectedPage; }
}
