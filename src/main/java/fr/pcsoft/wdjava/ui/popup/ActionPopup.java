package fr.pcsoft.wdjava.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

/**
 * Menu d'actions surgissant au-dessus (ou au-dessous) d'une zone d'une vue : une rangée d'{@link ActionItem}
 * dont le choix est passé à un {@link ValueChangeListener}.
 */
public class ActionPopup extends PopupWindow implements View.OnClickListener
{
	private LinearLayout items;
	private ValueChangeListener<ActionItem> valueChangeListener = null;

	public ActionPopup(Context context, PopupOrientation orientation, boolean focusable)
	{
		super(context);
		items = new LinearLayout(context);
		items.setOrientation(orientation == PopupOrientation.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		setContentView(items);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(focusable);
		setOutsideTouchable(true);
	}

	public final void setBackgroundColor(int color)
	{
		setBackgroundDrawable(new ColorDrawable(color));
	}

	/**
	 * Ajoute un élément : son libellé en textSize (sp) et textColor.
	 */
	public final void addItem(Context context, ActionItem item, int textSize, int textColor)
	{
		final TextView v = new TextView(context);
		v.setText(item.getTitle());
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		v.setTextColor(textColor);
		v.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
		v.setPadding(DisplayUtils.TEN_DP, DisplayUtils.FIVE_DP, DisplayUtils.TEN_DP, DisplayUtils.FIVE_DP);
		v.setTag(item);
		v.setOnClickListener(this);
		items.addView(v);
	}

	public final void setValueChangeListener(ValueChangeListener<ActionItem> listener)
	{
		valueChangeListener = listener;
	}

	@Override
	public void onClick(View v)
	{
		final ValueChangeListener<ActionItem> l = valueChangeListener;
		dismiss();
		if(l != null)
		{
			l.onValueChanged((ActionItem) v.getTag());
		}
	}

	/**
	 * Affiche le menu au-dessus de la zone (coordonnées écran), centré sur son abscisse xInRect ; au-dessous de la
	 * zone s'il passerait au-dessus de minTop.
	 */
	public final void showAt(View parent, WDGraphicObjects.Rect zone, int xInRect, int minTop)
	{
		items.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		final int w = items.getMeasuredWidth();
		final int h = items.getMeasuredHeight();
		final int x = Math.max(0, zone.getLeft() + xInRect - w / 2);
		int y = zone.getTop() - h;
		if(y < minTop)
		{
			y = zone.getBottom();
		}
		if(isShowing())
		{
			update(x, y, w, h);
		}
		else
		{
			showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		}
	}

	/**
	 * Ferme le menu s'il est affiché.
	 */
	public final void cancel()
	{
		if(isShowing())
		{
			dismiss();
		}
	}

	/**
	 * Ferme et libère le menu.
	 */
	public void release()
	{
		cancel();
		valueChangeListener = null;
		items = null;
	}
}
