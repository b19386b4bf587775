/*
 * Horizontally scrolling row of TabTextViews, one per tab in logical order. Hidden tabs are kept
 * as GONE, so a child's index always equals its tab's logical index. The strip registers as the
 * first selection listener of its bar. A click asks the bar to change tab, and each selection
 * callback restyles the tabs and schedules a centering scroll. At most one scroll is pending in
 * pendingScroll; it is cancelled on rebuild, release and detach and posted again on reattach.
 * rebuildTabs must run to create the tab views.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.html.HtmlConverter;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class TabStrip extends HorizontalScrollView implements View.OnClickListener, VoletSelectionListener {
	int tabMaxWidth;
	TabBarBase tabBar;

	private LinearLayout tabLayout;
	Runnable pendingScroll;

	public final void release() {
		if (this.tabBar != null) {
			this.tabBar.removeListener(this);
			this.tabBar = null;
		}
		this.tabLayout = null;
		if (this.pendingScroll != null) {
			this.removeCallbacks(this.pendingScroll);
			this.pendingScroll = null;
		}
		this.removeAllViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fill-viewport lets the weight-1, zero-width tabs share the full width when they fit.
		this.setFillViewport(true);

		int visibleCount = this.tabLayout.getChildCount();
		for (int i = visibleCount - 1; i >= 0; i--) {
			if (this.tabLayout.getChildAt(i).getVisibility() != View.VISIBLE) {
				visibleCount--;
			}
		}

		// The cap is set before super.onMeasure so TabTextView.onMeasure sees it. With two or more
		// visible tabs each tab may take at most 90 percent; for example, 400 px gives 360. A
		// single tab is not capped.
		this.tabMaxWidth = -1;
		if (visibleCount > 1) {
			this.tabMaxWidth = (int) (0.90f * MeasureSpec.getSize(widthMeasureSpec));
		}

		int oldWidth = this.getMeasuredWidth();

		// The strip's height is forced to the bar's fixedWidth.
		int height = this.tabBar.getFixedWidth();
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

		// A width change moves tab positions, so the current tab is centered again.
		if (oldWidth != this.getMeasuredWidth()) {
			this.scrollToTab(this.tabBar.getCurrentTab());
		}
	}

	public void updateSelection() {
		int selected = this.tabBar.getCurrentTab();
		int maxTab = this.tabLayout.getChildCount();
		// A selection outside the children, such as -1, leaves every tab's style unchanged.
		if (selected < 0 || selected >= maxTab) {
			return;
		}
		for (int i = 0; i < maxTab; i++) {
			TabTextView tv = (TabTextView) this.tabLayout.getChildAt(i);
			boolean isSelected = i == selected;
			// Only tabs whose selected state changes are restyled.
			if (tv.isSelected() != isSelected) {
				tv.applyStyle(isSelected ? this.tabBar.getSelectedStyle() : this.tabBar.getUnselectedStyle());
				tv.setSelected(isSelected);
			}
			if (isSelected) {
				this.scrollToTab(selected);
			}
		}
	}

	public TabStrip(Context context, TabBarBase tabBar) {
		super(context);
		this.tabBar = tabBar;
		this.tabMaxWidth = -1;
		// Position 0 puts the strip ahead of every other selection listener.
		this.tabBar.addListener(this, 0);
		this.tabLayout = new LinearLayout(context);
		this.setHorizontalScrollBarEnabled(false);
		this.addView(this.tabLayout, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public final void setTabIcon(Drawable drawable, int index) {
		if (index >= 0 && index < this.tabLayout.getChildCount()) {
			((TabTextView) this.tabLayout.getChildAt(index)).setIconDrawable(drawable);
		}
	}

	public final void rebuildTabs() {
		// The pending scroll refers to a tab view that is about to be removed, so it is cancelled
		// first.
		if (this.pendingScroll != null) {
			this.removeCallbacks(this.pendingScroll);
			this.pendingScroll = null;
		}
		this.tabLayout.removeAllViews();
		VoletList tabs = this.tabBar.getTabs();
		int count = tabs.count();
		// One params object is shared by every tab: width 0 with weight 1, so the tabs split the
		// width equally.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		for (int i = 0; i < count; i++) {
			TabTextView tab = new TabTextView(this, ActivityManager2.getCurrentActivity());
			tab.setFocusable(true);
			tab.setOnClickListener(this);
			tab.applyStyle(this.tabBar.getUnselectedStyle());
			WDVoletOnglet volet = tabs.get(i);
			// State 4 disables the view; other states keep it enabled.
			ViewUtils.setEnabled(tab, volet._getEtat() != 4);
			HtmlConverter.setText(tab, volet._getLibelle());
			Drawable drawable = volet.getDrawable();
			if (drawable != null) {
				tab.setIconDrawable(drawable);
			}
			// Hidden tabs are kept as GONE rather than skipped, so child indexes stay equal to
			// logical indexes.
			if (!volet._isVisible()) {
				tab.setVisibility(View.GONE);
			}
			this.tabLayout.addView(tab, params);
		}

		this.updateSelection();

		this.requestLayout();
	}

	@Override
	public void onClick(View view) {
		int selected = this.tabBar.getCurrentTab();
		int candidate = this.tabLayout.indexOfChild(view);
		if (candidate != selected) {
			WDVoletOnglet tab = this.tabBar.getTabs().get(candidate);
			// Only tabs in state 0 can be selected by a click.
			if (tab != null && tab._getEtat() == 0) {
				this.tabBar.setCurrentTab(candidate, true);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.pendingScroll != null) {
			// pendingScroll is kept, so onAttachedToWindow can post it again.
			this.removeCallbacks(this.pendingScroll);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.pendingScroll != null) {
			this.post(this.pendingScroll);
		}
	}

	public final TextView getTabView(int index) {
		// Returns null for an index outside the children.
		return index >= 0 && index < this.getTabCount() ? (TextView) this.tabLayout.getChildAt(index) : null;
	}

	@Override
	public void onSelectionVolet(int indice) {
		this.updateSelection();
	}

	private final void scrollToTab(int tabIndex) {
		if (this.pendingScroll != null) {
			this.removeCallbacks(this.pendingScroll);
			this.pendingScroll = null;
		}

		if (tabIndex >= 0 && tabIndex < this.tabLayout.getChildCount()) {
			TabTextView tab = (TabTextView) this.tabLayout.getChildAt(tabIndex);
			// The scroll is posted rather than run now, so it runs later on the view's message
			// queue instead of inside the current measure or selection call.
			this.pendingScroll = new ScrollToTabRunnable(this, tab);
			this.post(this.pendingScroll);
		}
	}

	public final int getTabCount() {
		return this.tabLayout.getChildCount();
	}
}
