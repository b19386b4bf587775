/*
 * A single-line text view showing one combo box item. bindText applies the item's colour,
 * alignment, font, HTML text, background and row height. setPosition marks the view selected when
 * the combo's value designates its item.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.champs.ItemRenderer;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.html.HtmlConverter;

/**
 * The view of an item of a combo box, in the closed combo and in its drop-down list.
 */
class ComboRenderer extends TextView implements ItemRenderer
{
	final WDCombo combo;
	private int position = -1;

	ComboRenderer(WDCombo combo, Context context)
	{
		super(context);
		this.combo = combo;
		setSingleLine(true);
		setGravity(Gravity.CENTER_VERTICAL);
		// The text starts after ARROW_SIZE on the left and stops before ARROW_BUTTON_WIDTH on the
		// right.
		setPadding(WDCombo.ARROW_SIZE, 0, WDCombo.ARROW_BUTTON_WIDTH, 0);
	}

	@Override
	public void bindText(String text, int color, int align, int bkColor, StaticFont font, int lineH)
	{
		setTextColor(color);
		// align: 0 left, 1 centred, 2 right
		setGravity((align == 1 ? Gravity.CENTER_HORIZONTAL : align == 2 ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
		font.applyToTextView(this);
		HtmlConverter.setText(this, text);
		setBackgroundColor(bkColor);
		// AbsListView params let the view be a row of an AbsListView: full width, fixed height
		// lineH.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, lineH));
	}

	@Override
	public void setPosition(int position)
	{
		this.position = position;
		// The combo's value counts items from 1 and position from 0, so position 2 is selected
		// when the value is 3.
		setSelected(combo.getValeur().getInt() == position + 1);
	}

	@Override
	public View asView()
	{
		return this;
	}
}
