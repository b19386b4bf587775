/*
 * Lays children out left to right and wraps to a new row when the next child would pass the
 * available width; it can also clip them to a rounded rectangle. onMeasure decides the wrapping
 * and remeasures an expanding child so it fills the rest of its row. onLayout repeats the same
 * wrap test on the measured widths, so the two passes must keep one rule or children land in rows
 * not sized for them. Children marked GONE are skipped in sizing and placement.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view group that puts its children one after the other in rows, going to the next row when one is full
 * (the tokens of a token entry and the text typed after them). A child whose {@link FlowLayoutParams#expand} is
 * set takes the rest of its row.
 */
public class FlowLayout extends ViewGroup
{
	private float cornerRadius = 0;
	private final Path clip = new Path();
	private final RectF bounds = new RectF();

	public FlowLayout(Context context)
	{
		super(context);
		setWillNotDraw(false);
	}

	/**
	 * @return true if the rows are taller than the layout, so it scrolls to show them
	 */
	public boolean isScrollable()
	{
		int bottom = 0;
		for(int i = 0; i < getChildCount(); i++)
		{
			final View child = getChildAt(i);
			if(child.getVisibility() != GONE)
				bottom = Math.max(bottom, child.getBottom() + ((FlowLayoutParams) child.getLayoutParams()).bottomMargin);
		}
		// Scrollable when the lowest child's bottom, plus its margin and the bottom padding,
		// passes the view's height, or when the view already reports vertical scrolling either
		// way.
		return bottom + getPaddingBottom() > getHeight() || canScrollVertically(1) || canScrollVertically(-1);
	}

	/**
	 * @param radius radius of the rounded corners the children are drawn in, in pixels (0 square)
	 */
	public void setCornerRadius(float radius)
	{
		cornerRadius = radius;
		invalidate();
	}

	/**
	 * Enables or disables the group and its children.
	 */
	public void setEnabledState(boolean enabled)
	{
		setEnabled(enabled);
		for(int i = 0; i < getChildCount(); i++)
			getChildAt(i).setEnabled(enabled);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an UNSPECIFIED width there is no limit, so rows never wrap and an expanding child
		// keeps its measured width.
		final int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, rowHeight = 0, height = 0, width = 0;
		for(int i = 0; i < getChildCount(); i++)
		{
			final View child = getChildAt(i);
			if(child.getVisibility() == GONE)
				continue;
			final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			final int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if(lp.expand)
				childWidth = Math.max(childWidth, lp.minWidth + lp.leftMargin + lp.rightMargin);
			// The x > 0 test keeps a child on an empty row even when it is wider than maxWidth.
			// Example: maxWidth 300, x 250, child 80 wide gives 330 > 300, so the row closes and
			// the child starts the next one.
			if(x > 0 && x + childWidth > maxWidth)
			{
				height += rowHeight;
				x = 0;
				rowHeight = 0;
			}
			if(lp.expand && maxWidth != Integer.MAX_VALUE)
			{
				// the expanding child takes the rest of its row
				final int rest = Math.max(maxWidth - x - lp.leftMargin - lp.rightMargin, 0);
				// Example: maxWidth 300, x 120 and no margins remeasure the child at exactly 180
				// wide, keeping its own height.
				child.measure(MeasureSpec.makeMeasureSpec(rest, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
				childWidth = rest + lp.leftMargin + lp.rightMargin;
			}
			x += childWidth;
			width = Math.max(width, x);
			rowHeight = Math.max(rowHeight, childHeight);
		}
		height += rowHeight;
		// resolveSize lets an EXACTLY or AT_MOST parent spec override or cap the content size plus
		// padding.
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		final int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for(int i = 0; i < getChildCount(); i++)
		{
			final View child = getChildAt(i);
			if(child.getVisibility() == GONE)
				continue;
			final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
			final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			final int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The same wrap test as onMeasure, with x counted from the left padding instead of 0.
			if(x > getPaddingLeft() && x + childWidth > maxRight)
			{
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
			x += childWidth;
			rowHeight = Math.max(rowHeight, childHeight);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		if(cornerRadius <= 0)
		{
			super.dispatchDraw(canvas);
			return;
		}
		bounds.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		// The canvas state is restored in finally, so the clip never reaches later drawing, even
		// if a child throws.
		final int save = canvas.save();
		try
		{
			canvas.clipPath(clip);
			super.dispatchDraw(canvas);
		}
		finally
		{
			canvas.restoreToCount(save);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		return p instanceof FlowLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
	{
		// Converted params keep only the source's width and height; expand starts false and
		// minWidth 0.
		return new FlowLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(android.util.AttributeSet attrs)
	{
		// XML attributes are ignored: every inflated child starts wrap-content, with no margins
		// and no expansion.
		return new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
