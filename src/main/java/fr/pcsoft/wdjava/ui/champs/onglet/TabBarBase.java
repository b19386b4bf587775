/*
 * Vertical LinearLayout base for a tab control. It holds the tab list, a selected and an
 * unselected display style, a label, a fixed width and a bit field, tabFlags, that packs the
 * selectable bit and the display, alignment and layout modes under separate masks. Subclasses
 * build the views and map tab indexes. The title, visibility, enabled and icon helpers here act on
 * a TabStrip child only when one exists, so in modes without one they change only the tab list.
 * Selection listeners are kept in an ordered list, created on first use.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.ui.html.HtmlConverter;
import fr.pcsoft.wdjava.ui.style.StyleAffichage;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.LinkedList;

public abstract class TabBarBase extends LinearLayout {
	private static final String[] encodedStrings = {
			TabBarBase.decryptChars(TabBarBase.prepareChars("")),
			TabBarBase.decryptChars(TabBarBase.prepareChars("")),
			TabBarBase.decryptChars(TabBarBase.prepareChars(""))};

	public static final int SELECTABLE_FLAG = 1;

	/* Propriétés par defaut du controle Onglet */

	protected static final int DISPLAY_MASK = 240;
	public static final int DISPLAY_BOTH = 16;
	public static final int DISPLAY_ICON = 64;
	public static final int DISPLAY_TEXT = 32;

	protected static final int ALIGN_MASK = 3840;
	public static final int ALIGN_BOTTOM = 512;
	public static final int ALIGN_END = 2048;
	public static final int ALIGN_START = 1024;
	public static final int ALIGN_TOP = 256;

	protected static final int LAYOUT_MASK = 61440;
	public static final int LAYOUT_FOUR = 32768;
	public static final int LAYOUT_ONE = 4096;
	public static final int LAYOUT_THREE = 16384;
	public static final int LAYOUT_TWO = 8192;

	private static final int DEFAULT_FIXED_WIDTH = 65;

	protected VoletList tabs = null;

	private String label = "";
	protected StyleAffichage selectedStyle = null;
	protected StyleAffichage unselectedStyle = null;

	/**
	 * Bit layout: 1 is selectable, 0xF0 the display mode, 0xF00 the alignment and 0xF000 the
	 * layout. The default 32 | 256 | 4096 is 4384.
	 */
	protected int tabFlags = DISPLAY_TEXT | ALIGN_TOP | LAYOUT_ONE;
	/**
	 * Used as the height, in pixels, of the tab strip by TabStrip.onMeasure and
	 * PagerTabBar.getMeasuredTabHeight.
	 */
	protected int fixedWidth = DEFAULT_FIXED_WIDTH;
	protected LinkedList<VoletSelectionListener> tabListeners;

	public void release() {
		// The strip is released before the listener list is dropped, because TabStrip.release
		// calls removeListener, which expects the list to exist.
		TabStrip strip = this.findTabStrip();
		if (strip != null) {
			strip.release();
		}

		this.tabs = null;
		if (this.tabListeners != null) {
			this.tabListeners.clear();
			this.tabListeners = null;
		}

		if (this.selectedStyle != null) {
			this.selectedStyle.release();
			this.selectedStyle = null;
		}
		if (this.unselectedStyle != null) {
			this.unselectedStyle.release();
			this.unselectedStyle = null;
		}

		this.removeAllViews();
	}

	TabBarBase(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
	}

	public abstract void buildTabs();

	public final void removeListener(VoletSelectionListener listener) {
		// The removal is part of the checked expression, so it is evaluated before check is
		// called. A missing list or an unregistered listener is reported.
		AssertionReporter.check((this.tabListeners != null) && this.tabListeners.remove(listener), encodedStrings[1]);
	}

	public abstract int getCurrentTab();

	public void selectNeighbor(int selection) {
		// Indexes here are logical. For example, with 5 tabs, selection 2, tab 1 hidden and tab 0
		// visible, tab 0 is chosen. If no other tab is visible, the selection is left unchanged.
		int max = this.getTabs().count();

		// On cherche d'abord l'onglet visible le plus proche à gauche,
		// puis, si aucun n'est trouvé, le plus proche à droite.
		for (int i = selection - 1; i >= 0; i--) {
			if (this.tabs.get(i)._isVisible()) {
				this.setCurrentTab(i, false);
				return;
			}
		}

		for (int i = selection + 1; i < max; i++) {
			if (this.tabs.get(i)._isVisible()) {
				this.setCurrentTab(i, false);
				return;
			}
		}
	}

	public final void setLayoutMode(int layout) {
		// Only the four single layout constants are accepted; any other value is reported and
		// tabFlags is left as it was.
		switch (layout) {
			case LAYOUT_ONE:
			case LAYOUT_TWO:
			case LAYOUT_THREE:
			case LAYOUT_FOUR:
				// Suppression des précédentes définitions du layout
				this.tabFlags = (this.tabFlags & ~LAYOUT_MASK) | layout;
				break;
			default:
				AssertionReporter.fail(encodedStrings[0]);
				break;
		}
	}

	public final void setAlignment(int alignment) {
		// Callers pass codes 0 to 3. For example, code 1 on the default 4384 gives (4384 & ~3840)
		// | 512 = 4640. An unknown code is reported and the method returns before tabFlags is
		// touched.
		switch (alignment) {
			case 0:
				alignment = ALIGN_TOP;
				break;
			case 1:
				alignment = ALIGN_BOTTOM;
				break;
			case 2:
				alignment = ALIGN_START;
				break;
			case 3:
				alignment = ALIGN_END;
				break;
			default:
				AssertionReporter.fail(encodedStrings[0]);
				return;
		}
		this.tabFlags = (this.tabFlags & ~ALIGN_MASK) | alignment;
	}

	public final void addListener(VoletSelectionListener listener, int pos) {
		if (this.tabListeners == null) {
			this.tabListeners = new LinkedList<>();
		}
		int max = this.tabListeners.size();
		// -1 means append; any other position is clamped to [0, size], so with 2 listeners, 5
		// becomes 2 and -3 becomes 0. The same listener can be added twice.
		if (pos == -1) {
			pos = max;
		}
		pos = Math.max(0, Math.min(pos, max));
		this.tabListeners.add(pos, listener);
	}

	public abstract void setCurrentTab(int position, boolean smoothScroll);

	public void setTabTitle(String titre, int index) {
		TabStrip tabStrip = this.findTabStrip();
		if (tabStrip != null) {
			// The title is set as HTML-converted text on the strip's view at the same logical
			// index.
			HtmlConverter.setText(tabStrip.getTabView(index), titre);
		}
	}

	public void setDisplayMode(int mode) {
		// Codes 0, 1 and 2 select text, icon and both. Other codes are reported and leave the
		// flags unchanged.
		switch (mode) {
			case 0:
				mode = DISPLAY_TEXT;
				break;
			case 1:
				mode = DISPLAY_ICON;
				break;
			case 2:
				mode = DISPLAY_BOTH;
				break;
			default:
				AssertionReporter.fail(encodedStrings[2]);
				return;
		}
		this.tabFlags = (this.tabFlags & ~DISPLAY_MASK) | mode;
	}

	/**
	 * Returns the first TabStrip among the direct children, or null when the subclass did not add
	 * one.
	 */
	private final TabStrip findTabStrip() {
		for (int i = 0, imax = this.getChildCount(); i < imax; i++) {
			View view = this.getChildAt(i);
			if (view != null && view instanceof TabStrip) {
				return (TabStrip) view;
			}
		}
		return null;
	}

	public void setTabs(VoletList tabs) {
		this.tabs = tabs;
	}

	public void setTabVisible(boolean visibility, int index) {
		// The selection moves away before the visible count is refreshed, while the current tab is
		// still counted as visible.
		if (!visibility && this.getCurrentTab() == index) {
			this.selectNeighbor(index);
		}
		this.getTabs().refreshVisibleCount();

		TabStrip tabStrip = this.findTabStrip();
		if (tabStrip != null) {
			tabStrip.getTabView(index).setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}

	public final int getDisplayMode() {
		// Returns the masked bit (16, 32 or 64), not the 0 to 2 code that setDisplayMode accepts;
		// getAlignment and getLayoutMode behave the same way.
		return this.tabFlags & DISPLAY_MASK;
	}

	public final void setUnselectedStyle(StyleAffichage style) {
		this.unselectedStyle = style;
	}

	public void setTabEnabled(int state, int index) {
		// Any nonzero state moves the selection off the current tab, but only state 4 disables the
		// view. Tabs in other nonzero states stay clickable, and TabStrip.onClick still ignores
		// them.
		if (state != 0) {
			if (this.getCurrentTab() == index) {
				this.selectNeighbor(index);
			}
		}

		TabStrip tabStrip = this.findTabStrip();
		if (tabStrip != null) {
			ViewUtils.setEnabled(tabStrip.getTabView(index), state != 4);
		}
	}

	public final int getLayoutMode() {
		return this.tabFlags & LAYOUT_MASK;
	}

	public final void updateTabIcon(WDVoletOnglet volet) {
		TabStrip strip = this.findTabStrip();
		if (strip != null) {
			strip.setTabIcon(volet.getDrawable(), volet.getIndiceVolet());
		}
	}

	public final void setSelectable(boolean selectable) {
		if (selectable) {
			this.tabFlags |= SELECTABLE_FLAG;
		} else {
			this.tabFlags &= ~SELECTABLE_FLAG;
		}
	}

	public final String getLabel() {
		return this.label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public boolean isSelectable() {
		return (this.tabFlags & SELECTABLE_FLAG) == SELECTABLE_FLAG;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// On ignore les TouchEvent lorsque le controle est désactivé
		// sinon, l'utilisateur peut changer d'onglet
		return !this.isEnabled() || super.onInterceptTouchEvent(ev);
	}

	public final VoletList getTabs() {
		return this.tabs;
	}

	public final int getAlignment() {
		return this.tabFlags & ALIGN_MASK;
	}

	public final void setSelectedStyle(StyleAffichage style) {
		this.selectedStyle = style;
	}

	public final StyleAffichage getUnselectedStyle() {
		return this.unselectedStyle;
	}

	public final void setFixedWidth(int width) {
		this.fixedWidth = width;
	}

	public final int getFixedWidth() {
		return this.fixedWidth;
	}

	public final StyleAffichage getSelectedStyle() {
		return this.selectedStyle;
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
					k = 7;
					break;
				case 1:
					k = 10;
					break;
				case 2:
					k = 50;
					break;
				case 3:
					k = 58;
					break;
				default:
					k = 3;
					break;
			}
			src[i] = (char) (c ^ k);
		}
		return new String(src).intern();
	}

	/**
	 * A one-char string is XORed with 3 before decryptChars runs; longer strings pass through
	 * unchanged.
	 */
	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 3);
		}
		return chars;
	}
}
