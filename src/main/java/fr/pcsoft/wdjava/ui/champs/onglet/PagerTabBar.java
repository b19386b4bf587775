/*
 * Shows tab pages in a ViewPager and, depending on the display bits in tabFlags, adds one of three
 * things: the pager alone (both mode), a title strip inside the pager (icon mode), or a separate
 * scrolling TabStrip above or below the pager (text mode). The constructor wires a LockablePager
 * to a TabPagerAdapter and a page-change listener. buildTabs reads the flags, label and styles
 * once, so they must be set first. In text mode the tab list must also already be set, because
 * TabStrip.rebuildTabs reads it. Tab indexes are converted between logical and pager positions
 * through VoletList.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.lang.reflect.Field;

public class PagerTabBar extends TabBarBase {
	private static final String[] encodedStrings = new String[]{
			decryptChars(prepareChars("")),
			decryptChars(prepareChars(""))};

	static final int tabHeight = DisplayUtils.toPx(16.0F, DisplayUtils.UNIT_DP);
	ViewPager viewPager;

	@Override
	public final void buildTabs() {
		Activity act = ActivityManager2.getCurrentActivity();

		// In both mode only the pager is added, so the bar has no TabStrip child and the
		// TabStrip-based helpers in TabBarBase do nothing.
		if ((this.tabFlags & DISPLAY_BOTH) != 0) {
			this.addView(this.viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			return;
		}

		// In icon mode the title strip is a pager decor child, not a child of the bar, so
		// findTabStrip in TabBarBase also returns null here.
		if ((this.tabFlags & DISPLAY_ICON) != 0) {
			OngletTabStrip strip = new MeasuredTabStrip(this, act);

			ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
			// Only ALIGN_BOTTOM puts the strip at the bottom; ALIGN_TOP, ALIGN_START and ALIGN_END
			// all give Gravity.TOP.
			lp.gravity = (this.tabFlags & ALIGN_BOTTOM) > 0 ? Gravity.BOTTOM : Gravity.TOP;
			lp.height = LayoutParams.WRAP_CONTENT;
			lp.width = LayoutParams.MATCH_PARENT;

			strip.setDrawFullUnderline(true);
			strip.drawContent = false;

			// Without a label, colors come from the styles at property indexes 2 and 3, the same
			// indexes TabTextView.applyStyle reads as text and background colors.
			if (StringUtils.isEmpty(this.getLabel())) {
				if (this.selectedStyle != null) {
					strip.setTabIndicatorColor(((ColorValue) this.selectedStyle.getProperty(2, false)).getArgb());
					strip.highlightPaint = new Paint();
					strip.highlightPaint.setStyle(Paint.Style.FILL);
					strip.highlightPaint.setColor(
							((ColorValue) this.selectedStyle.getProperty(3, false)).getArgb());
				}
				if (this.unselectedStyle != null) {
					strip.setBackgroundColor(
							((ColorValue) this.unselectedStyle.getProperty(3, false)).getArgb());
				}
			} else {
				// With a label, a declared PagerTabStrip field named by encodedStrings[1] is set
				// to 0 by reflection and the bottom padding is zeroed. Any failure is only logged,
				// so the strip is still added below.
				try {
					Field field = PagerTabStrip.class.getDeclaredField(encodedStrings[1]);
					field.setAccessible(true);
					field.set(strip, 0);
					strip.setPadding(strip.getPaddingLeft(), strip.getPaddingTop(), strip.getPaddingRight(), 0);
				} catch (Exception exception) {
					AssertionReporter.logWithCause(encodedStrings[0], exception);
				}
			}

			// The strip goes into the pager before the pager joins the bar, so it is laid out as a
			// decor view over the pages.
			this.viewPager.addView(strip, lp);
			this.addView(this.viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			return;
		}

		// Text mode: rebuildTabs fills the strip from the current tab list. The weight of 1 lets
		// the pager take the height the strip leaves.
		TabStrip tabStrip = new TabStrip(act, this);
		tabStrip.rebuildTabs();

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		this.addView(this.viewPager, lp);
		// Appending puts the strip under the pager; inserting at index 0 puts it above. START and
		// END alignments therefore also land on top.
		if ((this.tabFlags & ALIGN_BOTTOM) > 0) {
			this.addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			this.addView(tabStrip, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void release() {
		// super.release runs first so any TabStrip can unregister itself while the listener list
		// still exists. The pager is cleared only afterwards.
		super.release();
		if (this.viewPager != null) {
			this.viewPager.setAdapter(null);
			this.viewPager.setOnPageChangeListener(null);
			this.viewPager = null;
		}
	}

	public PagerTabBar(Context context) {
		super(context);
		this.viewPager = new LockablePager(this, context);
		this.viewPager.setAdapter(new TabPagerAdapter(this));
		this.viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	@Override
	public void setTabTitle(String titre, int index) {
		super.setTabTitle(titre, index);
		if ((this.tabFlags & DISPLAY_ICON) != 0) {
			// In icon mode titles come from TabPagerAdapter.getPageTitle, so the adapter must be
			// told to re-query them; text mode is handled by super through the TabStrip.
			this.viewPager.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void setCurrentTab(int index, boolean smoothScroll) {
		// The pager counts only visible tabs, so the logical index is converted to a pager
		// position first.
		this.viewPager.setCurrentItem(this.tabs.toVisualIndex(index), smoothScroll);
	}

	@Override
	public void setTabVisible(boolean visibility, int index) {
		super.setTabVisible(visibility, index);
		// The adapter's count and each page's position depend on visibility, so the pager re-reads
		// them after super has refreshed the visible count.
		this.viewPager.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void setTabs(VoletList onglets) {
		super.setTabs(onglets);
		// When the list is null, no listener is registered.
		if (this.tabs != null) {
			this.tabs.setListener(new AdapterRefreshListener(this));
		}
	}

	/**
	 * @return the height of the tab strip (pixels): the bar's fixed width, as for the text tabs
	 */
	final int getMeasuredTabHeight() {
		return this.getFixedWidth();
	}

	final ViewPager getViewPager() {
		return this.viewPager;
	}

	@Override
	public int getCurrentTab() {
		// This is the reverse of the conversion in setCurrentTab.
		return this.tabs.toLogicalIndex(this.viewPager.getCurrentItem());
	}

	/**
	 * XORs each char with a key picked by its position modulo 5, in place, and returns the
	 * interned result.
	 */
	private static String decryptChars(char[] src) {
		for (int i = 0, max = src.length; max > i; i++) {
			char c = src[i];
			int k;
			switch (i % 5) {
				case 0:
					k = 51;
					break;
				case 1:
					k = 118;
					break;
				case 2:
					k = 30;
					break;
				case 3:
					k = 117;
					break;
				default:
					k = 35;
					break;
			}
			src[i] = (char) (c ^ k);
		}
		return new String(src).intern();
	}

	/**
	 * A one-char string is XORed with 35 before decryptChars runs; longer strings pass through
	 * unchanged.
	 */
	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 35);
		}
		return chars;
	}
}
