package fr.pcsoft.wdjava.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers on Android views: sizes, enabled state, focus, measure.
 */
public final class ViewUtils
{
	private ViewUtils()
	{
	}

	/**
	 * @return the view's width: its laid-out width, else the width its layout parameters ask for
	 */
	public static int getWidth(View view)
	{
		if(view == null)
			return 0;
		int width = view.getWidth();
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(width == 0 && params != null && params.width > 0)
			width = params.width;
		return width;
	}

	/**
	 * @return the view's height: its laid-out height, else the height its layout parameters ask for
	 */
	public static int getHeight(View view)
	{
		if(view == null)
			return 0;
		int height = view.getHeight();
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(height == 0 && params != null && params.height > 0)
			height = params.height;
		return height;
	}

	/**
	 * Gives the view a new size through its layout parameters.
	 * @return true if the size changed
	 */
	public static boolean resize(View view, int width, int height)
	{
		if(getWidth(view) == width && getHeight(view) == height)
			return false;
		setSize(view, width, height);
		return true;
	}

	/**
	 * @param champs controls side by side (in a cell)
	 * @param visibles true to count only the visible controls
	 * @return how much wider than their initial width the controls are: the largest growth among them
	 */
	public static int computeWidthDelta(java.util.List<fr.pcsoft.wdjava.ui.champs.Champ> champs, boolean visibles)
	{
		int delta = 0;
		for(fr.pcsoft.wdjava.ui.champs.Champ champ : champs)
		{
			if(!visibles || champ._isVisible())
				delta = Math.max(delta, champ._getLargeur() - champ._getLargeurInitiale());
		}
		return delta;
	}

	public static int computeHeightDelta(java.util.List<fr.pcsoft.wdjava.ui.champs.Champ> champs, boolean visibles)
	{
		int delta = 0;
		for(fr.pcsoft.wdjava.ui.champs.Champ champ : champs)
		{
			if(!visibles || champ._isVisible())
				delta = Math.max(delta, champ._getHauteur() - champ._getHauteurInitiale());
		}
		return delta;
	}

	/**
	 * Gives the view a size through its layout parameters.
	 */
	public static void setSize(View view, int width, int height)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(params == null)
			params = new ViewGroup.LayoutParams(width, height);
		else
		{
			params.width = width;
			params.height = height;
		}
		view.setLayoutParams(params);
	}

	/**
	 * @return the width the view's content wants, with no constraint
	 */
	public static int getContentWidth(View view)
	{
		return measureWidth(view, false);
	}

	/**
	 * @return the width inside the view's padding (pixels), 0 for no view
	 */
	public static int getAvailableWidth(View view)
	{
		return view != null ? Math.max(0, view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) : 0;
	}

	/**
	 * @param withPadding true to count the view's padding
	 * @return the width the view wants, with no constraint
	 */
	public static int measureWidth(View view, boolean withPadding)
	{
		if(view == null)
			return 0;
		measureUnspecified(view);
		return withPadding ? view.getMeasuredWidth() : view.getMeasuredWidth() - view.getPaddingLeft() - view.getPaddingRight();
	}

	/**
	 * @param withPadding true to count the view's padding
	 * @return the height the view wants, with no constraint
	 */
	public static int measureHeight(View view, boolean withPadding)
	{
		if(view == null)
			return 0;
		measureUnspecified(view);
		return withPadding ? view.getMeasuredHeight() : view.getMeasuredHeight() - view.getPaddingTop() - view.getPaddingBottom();
	}

	/**
	 * @return the height the view wants, padding included
	 */
	public static int getMeasuredHeight(View view)
	{
		return measureHeight(view, true);
	}

	private static void measureUnspecified(View view)
	{
		final int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
	}

	/**
	 * Last step of a control's initialisation: its main view takes the control's state (enabled when active).
	 */
	public static void finaliserChamp(fr.pcsoft.wdjava.ui.champs.Champ champ)
	{
		setEnabled(champ.getCompPrincipal(), champ._getEtat() == fr.pcsoft.wdjava.ui.champs.Champ.ETAT_ACTIF);
	}

	/**
	 * Enables or disables the view and all the views it holds.
	 */
	public static void setEnabled(View view, boolean enabled)
	{
		if(view == null)
			return;
		view.setEnabled(enabled);
		if(view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for(int i = 0, n = group.getChildCount(); i < n; i++)
				setEnabled(group.getChildAt(i), enabled);
		}
	}

	/**
	 * @return true if the view draws a visible pixel at the point (x, y) of its own coordinates
	 */
	public static boolean isInsideShape(int x, int y, View view)
	{
		if(x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight())
			return false;
		android.graphics.Bitmap pixel = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
		android.graphics.Canvas canvas = new android.graphics.Canvas(pixel);
		canvas.translate(-x, -y);
		view.draw(canvas);
		final boolean inside = android.graphics.Color.alpha(pixel.getPixel(0, 0)) != 0;
		pixel.recycle();
		return inside;
	}

	public static boolean canScrollVertically(View view, int direction)
	{
		return view != null && view.canScrollVertically(direction);
	}

	/**
	 * @return true if the scrollable view of the control can scroll in the direction
	 */
	public static boolean canScrollVertically(fr.pcsoft.wdjava.ui.champs.Champ champ, int direction)
	{
		return champ != null && canScrollVertically(champ.getScrollableView(), direction);
	}

	/** Option of {@link #configurerVue(View, int)}: the view leaves the focus and the clicks to its list. */
	public static final int VUE_ELEMENT_LISTE = 1;

	/**
	 * Sets up a view for its role.
	 * @param options {@link #VUE_ELEMENT_LISTE}
	 */
	public static void configurerVue(View view, int options)
	{
		if((options & VUE_ELEMENT_LISTE) != 0)
		{
			view.setFocusable(false);
			view.setFocusableInTouchMode(false);
			view.setClickable(false);
			view.setLongClickable(false);
		}
	}

	/**
	 * Before a drop-down list opens over the screen: the soft keyboard hides.
	 */
	public static void prepareDropdown(View spinner)
	{
		hideSoftKeyboard();
	}

	/**
	 * @return the offset that places a drop-down list under its view (Material Design), in pixels
	 */
	public static int getDropDownVerticalOffset(View view)
	{
		return view.getHeight();
	}

	/**
	 * Gives the focus to the view, even in touch mode.
	 */
	public static boolean giveFocus(View view)
	{
		if(view == null)
			return false;
		if(view.isInTouchMode() && !view.isFocusableInTouchMode())
			view.setFocusableInTouchMode(true);
		return view.requestFocus();
	}

	/**
	 * Sets the action of the keyboard's action key for a text view.
	 * @param action an {@link android.view.inputmethod.EditorInfo} action (IME_ACTION_…)
	 */
	public static void setImeAction(android.widget.TextView view, int action)
	{
		if(view == null)
			return;
		view.setImeOptions((view.getImeOptions() & ~android.view.inputmethod.EditorInfo.IME_MASK_ACTION) | (action & android.view.inputmethod.EditorInfo.IME_MASK_ACTION));
	}

	/**
	 * Shows the soft keyboard for the view.
	 */
	public static void showKeyboard(View view)
	{
		if(view == null)
			return;
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null)
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Shows the soft keyboard for the view that has the focus in the activity in front.
	 */
	public static void showKeyboard()
	{
		final android.app.Activity activite = fr.pcsoft.wdjava.ui.activite.ActivityManager2.getCurrentActivity();
		if(activite == null)
			return;
		final View focus = activite.getCurrentFocus();
		showKeyboard(focus != null ? focus : activite.getWindow().getDecorView());
	}

	/**
	 * Converts a position given from the control's top left corner (pixels).
	 * @param type origin of the result: 0 the control, 1 the screen, otherwise the control's window
	 * @return {x, y} from that origin, in the control's unit
	 */
	public static int[] convertPosition(int x, int y, fr.pcsoft.wdjava.ui.champs.Champ champ, int type)
	{
		final View vue = champ.getCompConteneur();
		if(type != 0 && vue != null)
		{
			final int[] origine = new int[2];
			vue.getLocationOnScreen(origine);
			x += origine[0];
			y += origine[1];
			if(type != 1)
			{
				final View racine = vue.getRootView();
				final View contenu = racine != null ? racine.findViewById(android.R.id.content) : null;
				if(contenu != null)
				{
					contenu.getLocationOnScreen(origine);
					x -= origine[0];
					y -= origine[1];
				}
			}
		}
		final int unite = champ.getDisplayUnit();
		return new int[] { Math.round(DisplayUtils.convertUnit(x, DisplayUtils.UNIT_PX, unite)), Math.round(DisplayUtils.convertUnit(y, DisplayUtils.UNIT_PX, unite)) };
	}

	/**
	 * Hides the soft keyboard of the activity in front.
	 */
	public static void hideSoftKeyboard()
	{
		final android.app.Activity activite = fr.pcsoft.wdjava.ui.activite.ActivityManager2.getCurrentActivity();
		if(activite == null)
			return;
		final View focus = activite.getCurrentFocus();
		final android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) activite.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		if(imm != null)
			imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : activite.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * @return the view itself or the nearest of its parents that is of the given type, or null
	 */
	public static <T extends View> T findViewOfType(View view, Class<T> type)
	{
		Object courant = view;
		while(courant != null)
		{
			if(type.isInstance(courant))
				return type.cast(courant);
			courant = courant instanceof View ? ((View) courant).getParent() : null;
		}
		return null;
	}

	/**
	 * @param color Android colour of the text; -9999 keeps the view's colour
	 */
	public static void setTextColor(android.widget.TextView view, int color)
	{
		if(color != -9999 && view.getCurrentTextColor() != color)
			view.setTextColor(color);
	}

	/**
	 * Gives in <code>position</code> the place (pixels) of the view in its ancestor <code>ancetre</code>.
	 */
	public static void getRelativePosition(View view, int[] position, ViewGroup ancetre)
	{
		position[0] = 0;
		position[1] = 0;
		View courante = view;
		while(courante != null && courante != ancetre)
		{
			final View parent = courante.getParent() instanceof View ? (View) courante.getParent() : null;
			position[0] += courante.getLeft() - (parent != null ? parent.getScrollX() : 0);
			position[1] += courante.getTop() - (parent != null ? parent.getScrollY() : 0);
			courante = parent;
		}
	}

	/**
	 * Lays the view out and draws it again.
	 */
	public static void updateView(View view)
	{
		view.requestLayout();
		view.invalidate();
	}

	/**
	 * Sets the same margin (pixels) on the four sides of the view, in its container.
	 */
	public static void setMargin(View view, int margin)
	{
		final ViewGroup.LayoutParams params = view.getLayoutParams();
		if(params instanceof ViewGroup.MarginLayoutParams)
		{
			((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
			view.requestLayout();
		}
	}

	/**
	 * Sets the same space (pixels) on the four sides of the text.
	 */
	public static void setTextPadding(android.widget.TextView view, int padding)
	{
		view.setPadding(padding, padding, padding, padding);
	}

	/**
	 * Aligns the text of the view: 0 left (start), 1 centre, 2 right (end); vertically centred.
	 */
	public static void setAlignment(android.widget.TextView view, int alignment)
	{
		if(view == null)
			return;
		final int horizontal = alignment == 1 ? android.view.Gravity.CENTER_HORIZONTAL : alignment == 2 ? android.view.Gravity.END : android.view.Gravity.START;
		view.setGravity(horizontal | android.view.Gravity.CENTER_VERTICAL);
	}

	/**
	 * Sets how the view aligns its text (a View.TEXT_ALIGNMENT_* value; 1 follows its gravity).
	 */
	public static void setTextAlignment(android.view.View view, int textAlignment)
	{
		if(view != null)
			view.setTextAlignment(textAlignment);
	}

	/**
	 * Turns the text of the view: an orientation of 0 or 1 keeps it horizontal, another value is its angle in
	 * degrees (counter-clockwise).
	 */
	public static void applyOrientation(android.widget.TextView view, int orientation)
	{
		if(view == null)
			return;
		view.setRotation(orientation <= 1 ? 0f : -orientation);
	}

	/**
	 * Places the content of a scrolling container: straight in it when the content is not wider than the
	 * control, else in a horizontal scrolling container in it, so the content scrolls both ways.
	 * @param usefulWidth the width of the content, in the control's unit
	 * @param width the width of the control, in the same unit
	 * @param horizontalScroll true to let a wider content scroll horizontally
	 */
	public static void adjustContentPosition(ViewGroup container, View content, int usefulWidth, int width, boolean horizontalScroll)
	{
		if(container == null || content == null)
			return;
		final boolean horizontal = horizontalScroll && usefulWidth > width;
		final View current = container.getChildCount() > 0 ? container.getChildAt(0) : null;
		if(horizontal && current instanceof fr.pcsoft.wdjava.ui.scroll.HorizontalScrollContainer && content.getParent() == current)
			return;
		if(!horizontal && current == content)
			return;
		if(content.getParent() instanceof ViewGroup)
			((ViewGroup) content.getParent()).removeView(content);
		container.removeAllViews();
		if(horizontal)
		{
			final fr.pcsoft.wdjava.ui.scroll.HorizontalScrollContainer scroll = new fr.pcsoft.wdjava.ui.scroll.HorizontalScrollContainer(container.getContext());
			scroll.addView(content);
			container.addView(scroll);
		}
		else
			container.addView(content);
	}

	/**
	 * Gives a text the effect of its style: none (0), or a shadow of the colour (Android ARGB).
	 */
	public static void setTextEffect(android.widget.TextView view, int effet, int couleur)
	{
		if(effet == 0)
			view.setShadowLayer(0, 0, 0, 0);
		else
			view.setShadowLayer(DisplayUtils.ONE_DP, DisplayUtils.ONE_DP, DisplayUtils.ONE_DP, couleur);
	}
}
