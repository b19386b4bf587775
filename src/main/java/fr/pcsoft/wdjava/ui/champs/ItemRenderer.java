package fr.pcsoft.wdjava.ui.champs;

import android.view.View;

import fr.pcsoft.wdjava.ui.font.StaticFont;

/**
 * The view that shows one item of a list control.
 */
public interface ItemRenderer
{
	/**
	 * Shows an item's text.
	 * @param text the text (plain or HTML)
	 * @param color its colour (Android)
	 * @param align its alignment
	 * @param bkColor the background colour (Android; 0: none)
	 * @param font its font
	 * @param lineH the height of the item, in pixels
	 */
	void bindText(String text, int color, int align, int bkColor, StaticFont font, int lineH);

	/**
	 * @param position index (from 0, in the view) of the item the view shows
	 */
	void setPosition(int position);

	View asView();
}
