/*
 * A TextView that paints one row of a WDListe. bindText sets the text, color, font, row height and
 * background color. onMeasure sizes the row to the width of the list's main component and to the
 * stored row height. onDraw paints either the list's selection drawable or the row background,
 * then draws the text. The position given through setPosition is converted by the list to a view
 * index, which is used to ask the selection model whether this row is selected.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.data.AccessMode;
import fr.pcsoft.wdjava.ui.champs.ItemRenderer;
import fr.pcsoft.wdjava.ui.html.HtmlConverter;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class CellRenderer
  extends TextView
  implements ItemRenderer
{
  /**
   * Owning list, which supplies the selection model, the selector drawable, the row height and the
   * width used in onMeasure.
   */
  final WDListe parentListe;
  private int lineHeight;
  /**
   * Painted under the text only when the row is not drawn as selected; 0 means nothing is painted.
   */
  private int backgroundColor;
  protected int position = -1;

  protected void onDraw(Canvas canvas)
  {
    // Once a row counts as selected, its background color is skipped even when selectorDrawable is
    // null, so the background never covers the selection.
    boolean selectionDrawn = false;
    int modeSelection = parentListe.selectionModel.getModeSelection();
    // Modes 3 and 4 ask the selection model for this row; mode 99 relies instead on the view's own
    // pressed or selected state.
    if ((modeSelection == 3) || (modeSelection == 4))
    {
      if (parentListe.selectionModel.estSelectionne(parentListe.convertirIndiceModeleVersVue(position)))
      {
        selectionDrawn = true;
        if (parentListe.selectorDrawable != null)
        {
          parentListe.selectorDrawable.setBounds(0, 0, getWidth(), getHeight());
          parentListe.selectorDrawable.draw(canvas);
        }
      }
    }
    else if ((modeSelection == 99) &&
      ((isPressed()) || (isSelected())))
    {
      selectionDrawn = true;
      if (parentListe.selectorDrawable != null)
      {
        parentListe.selectorDrawable.setBounds(0, 0, getWidth(), getHeight());
        parentListe.selectorDrawable.draw(canvas);
      }
    }

    if ((!selectionDrawn) &&
      (backgroundColor != 0))
    {
      canvas.drawColor(backgroundColor);
    }
    super.onDraw(canvas);
  }

  public CellRenderer(WDListe thisListe, Context context)
  {
    super(context);
    parentListe = thisListe;
    lineHeight = thisListe._getHauteurLigne();
    // Opaque white until bindText supplies the real row color.
    backgroundColor = 0xFFFFFFFF;
    setPadding(2, 0, 2, 0);
    // Keeps the view's own background transparent so that only the colors onDraw paints on the
    // canvas show.
    setBackgroundColor(Color.TRANSPARENT);
    ViewUtils.configurerVue(this, 1);
  }

  public void bindText(String text, int color, int align, int bkColor, StaticFont fontValue, int lineH)
  {
    setTextColor(color);
    fontValue.applyToTextView(this);
    // In direct access mode the list's current row height wins over the height passed in.
    if ((parentListe.boundControl != null) && (parentListe.boundControl.getAccessMode() == AccessMode.DIRECT_ACCESS))
    {
      lineHeight = parentListe._getHauteurLigne();
    }
    else
    {
      lineHeight = lineH;
    }
    HtmlConverter.setText(this, text);
    backgroundColor = bkColor;
  }

  public final void setPosition(int newPosition)
  {
    position = newPosition;
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Both measure specs are ignored: each row is exactly as wide as the list and exactly
    // lineHeight tall.
    setMeasuredDimension(parentListe.composantPrincipal.getWidth(), lineHeight);
  }

  public TextView asView()
  {
    return this;
  }
}
