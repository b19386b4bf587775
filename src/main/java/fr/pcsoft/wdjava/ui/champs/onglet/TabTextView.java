/*
 * One tab label in a TabStrip. It applies a display style's colors, font and orientation, places
 * its icon on the side chosen by the bar's layout mode, draws only its first icon, centered, when
 * the text is blank, and caps its width at the strip's tabMaxWidth.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.style.StyleAffichage;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

final class TabTextView extends TextView {
	final TabStrip strip;

	final void setIconDrawable(Drawable drawable) {
		// LAYOUT_ONE and unknown modes put the icon on top with 4 dp of top padding, LAYOUT_TWO
		// puts it at the bottom with 4 dp of bottom padding, LAYOUT_THREE on the left and
		// LAYOUT_FOUR on the right.
		switch (this.strip.tabBar.getLayoutMode()) {
			case TabBarBase.LAYOUT_ONE:
			default:
				this.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				this.setPadding(this.getPaddingLeft(), DisplayUtils.FOUR_DP, this.getPaddingRight(), this.getPaddingBottom());
				break;
			case TabBarBase.LAYOUT_TWO:
				this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
				this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), DisplayUtils.FOUR_DP);
				break;
			case TabBarBase.LAYOUT_THREE:
				this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				break;
			case TabBarBase.LAYOUT_FOUR:
				this.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Whitespace-only text counts as blank. The first non-null compound drawable, in left,
		// top, right, bottom order, is centered; for example, a 24x24 icon in a 100x48 view gets
		// bounds (38, 12, 62, 36).
		if (StringUtils.isEmpty(this.getText().toString().trim())) {
			Drawable[] arr = this.getCompoundDrawables();
			for (int i = 0, imax = arr != null ? arr.length : 0; i < imax; i++) {
				Drawable dw = arr[i];
				if (dw != null) {
					int dwWidth = dw.getIntrinsicWidth();
					int dwHeight = dw.getIntrinsicHeight();
					int left = (this.getWidth() - dwWidth) / 2;
					int top = (this.getHeight() - dwHeight) / 2;
					dw.setBounds(left, top, left + dwWidth, top + dwHeight);
					dw.draw(canvas);
					break;
				}
			}
		} else {
			super.onDraw(canvas);
		}
	}

	public TabTextView(TabStrip strip, Context context) {
		super(context);
		this.strip = strip;
		this.setGravity(Gravity.CENTER);
		String str = strip.tabBar.getLabel();
		// The bar's label is resolved as a drawable and used as every tab's background.
		if (!StringUtils.isEmpty(str)) {
			this.setBackgroundDrawable(DrawableResolver.getDrawable(str));
		}
		this.setPadding(DisplayUtils.FIVE_DP, 0, DisplayUtils.FIVE_DP, 0);
	}

	final void applyStyle(StyleAffichage set) {
		// Reads property 2 as the text color, 4 as the font, 3 as the background color and 6 as
		// the orientation.
		this.setTextColor(((ColorValue) set.getProperty(2, false)).getArgb());
		((StaticFont) set.getProperty(4, true)).applyToTextView(this);
		Drawable drw = this.getBackground();
		// The style color replaces only a missing or plain-color background, so a label drawable
		// set in the constructor is kept.
		if (drw == null || (drw instanceof ColorDrawable)) {
			this.setBackgroundColor(((ColorValue) set.getProperty(3, false)).getArgb());
		}
		ViewUtils.applyOrientation(this, ((Integer) set.getProperty(6, false)).intValue());
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A width over the cap triggers a second, exact measure at the cap; for example, 500 with
		// a cap of 360 becomes 360. A cap of -1 disables the check.
		if (this.strip.tabMaxWidth > 0) {
			if (this.getMeasuredWidth() > this.strip.tabMaxWidth) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(this.strip.tabMaxWidth, MeasureSpec.EXACTLY),
						heightMeasureSpec);
			}
		}
	}
}
