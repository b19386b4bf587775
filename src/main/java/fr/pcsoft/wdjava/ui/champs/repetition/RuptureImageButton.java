/*
 * Image button of a break header. While the header is expanded it adds the expanded state set to
 * its drawable state. Its height is forced to the break height.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.widget.ImageButton;

/**
 * Implémentation du bouton de modification de l'état de la rupture. <br>
 */
class RuptureImageButton extends ImageButton
{
	private final RuptureHeaderView ruptureHeader;

	RuptureImageButton(RuptureHeaderView ruptureHeader, Context context)
	{
		super(context);
		this.ruptureHeader = ruptureHeader;
	}

	/** {@inheritDoc} */
	@Override
	public int[] onCreateDrawableState(int extraSpace)
	{
		if (ruptureHeader != null && ruptureHeader.isExpanded())
		{
			// One extra slot is reserved so the expanded state can be merged into the returned
			// array.
			final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
			mergeDrawableStates(drawableState, WDAbstractZRRenderer.EXPANDED_STATE_SET);
			return drawableState;
		}
		else
			return super.onCreateDrawableState(extraSpace);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The superclass's measured width is kept, and the height is always the break height
		// whatever the spec.
		setMeasuredDimension(getMeasuredWidth(), ruptureHeader.rupture.getHauteurRupture());
	}
}
