/*
 * Wraps a drawable with zero inset and, once a repetition view is set, narrows its vertical bounds
 * to that view's content view.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.ViewGroup;

class RepetitionInsetDrawable
  extends InsetDrawable
{
  private WDAbstractZRRenderer.AbstractRepetitionView repetitionView = null;
  
  public RepetitionInsetDrawable(Drawable drawable) {
    super(drawable, 0);
  }
  
  public final void setRepetitionView(WDAbstractZRRenderer.AbstractRepetitionView repetitionView) {
    this.repetitionView = repetitionView;
  }
  
  public void setBounds(int left, int top, int right, int bottom)
  {
    if (this.repetitionView != null)
    {
      ViewGroup contentView = this.repetitionView.getContentView();
      // For a view 100 high whose content runs from 10 to 90, bounds 0 to 100 become 10 to 90.
      top += contentView.getTop();
      bottom -= this.repetitionView.getHeight() - contentView.getBottom();
    }
    super.setBounds(left, top, right, bottom);
  }
}
