/*
 * Frame around one widget's window content inside the dashboard grid. It draws the border from the
 * field's style, or from its edition style in edit mode, and gives children margins so content
 * sits inside the wider of those two borders. After each layout change it writes its cell position
 * and span back into the widget config. It also records where touches go down and can start a
 * system drag of itself.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.ui.cadre.Cadre;

public final class WidgetFrame
      extends FrameLayout
      implements View.OnTouchListener {

   private int padding = 0;
   private int downX = 0;
   private int downY = 0;
   private WidgetConfig widget;
   final DashboardView layout;

   public WidgetFrame(DashboardView dashboardLayout, Context context, WidgetConfig widgetConfig) {
      super(context);
      layout = dashboardLayout;
      widget = widgetConfig;
      setWillNotDraw(false);
      setOnTouchListener(this);
      Cadre styleCadre = layout.champ.getStyleCadre();
      Cadre cadre = layout.champ.getEditionCadre();

      // Padding is the wider of the two border widths, so the content stays clear of whichever
      // border is drawn.
      padding = Math.max(styleCadre.getBorderWidth(), cadre.getBorderWidth());
      
   }


   @Override
   protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
      // Children fill the frame, pulled in by the padding on every side; generateLayoutParams
      // applies the same margins.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      if (padding != 0) {
         params.setMargins(padding, padding, padding, padding);
      }

      return params;
   }

   public final int getPadding() {
      return padding;
   }

   public final WDChampTDB getChamp() {
      return layout.champ;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      Cadre cadre = null;
      // Edit mode draws the edition border; otherwise the style border is drawn.
      if (layout.selected) {
         cadre = layout.champ.getEditionCadre();
      } else {
         cadre = layout.champ.getStyleCadre();
      }

      if (cadre != null) {
         // A thinner border is drawn inset so it hugs the content: with padding 6 and border 2,
         // the rectangle shrinks by 4 on each side.
         if (cadre.getBorderWidth() < padding) {
            getHitRect(layout.hitRect);
            int marge = padding - cadre.getBorderWidth();
            layout.hitRect.inset(marge, marge);
            cadre.drawInRectWithPath(canvas, layout.hitRect, null);
         } else {
            cadre.drawInViewAndPath(canvas, this, null);
         }
      }

      
   }

   public final WidgetConfig getWidget() {
      return widget;
   }

   @Override
   protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) super.generateLayoutParams(layoutParams);
      if (padding != 0) {
         params.setMargins(padding, padding, padding, padding);
      }
      return params;
   }

   @Override
   protected void onLayout(boolean layoutChanged, int left, int top, int right, int bottom) {
      super.onLayout(layoutChanged, left, top, right, bottom);
      // On a real change only, the frame's column, row and spans become the widget's position and
      // size. This is how setWidgetSize and moveWidget reach the config for visible widgets.
      if (layoutChanged) {
         CellLayoutParams layoutParams = (CellLayoutParams) getLayoutParams();
         widget.setPosition(layoutParams.getColumn(), layoutParams.getRow());
         widget.setSize(layoutParams.getColumnSpan(), layoutParams.getRowSpan());
      }

   }

   public final int getDownY() {
      return downY;
   }

   public final int getDownX() {
      return downX;
   }

   @Override
   public boolean onTouch(View view, MotionEvent motionEvent) {
      // Only ACTION_DOWN is recorded. Returning false leaves the event unconsumed, so the
      // long-click listener still fires.
      if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
         downX = (int) motionEvent.getX();
         downY = (int) motionEvent.getY();
      }

      return false;
   }

   public void startWidgetDrag(int x, int y) {
      // Dragging needs bit 1 or bit 2 in the dashboard's display flags.
      if ((layout.displayFlags & 1) != 0 || (layout.displayFlags & 2) != 0) {
         WidgetDragShadowBuilder dragShadowBuilder = new WidgetDragShadowBuilder(this, this, x, y);
         // The DragState, carrying the start point, is passed as the drag's local state; the frame
         // is hidden while its shadow is dragged.
         DragState dragState = new DragState(this);
         dragState.startX = x;
         dragState.startY = y;
         startDrag(null, dragShadowBuilder, dragState, 0);
         setVisibility(View.GONE);
      }

      
   }


   public final void refreshWidget() {
      if (widget != null) {
         widget.reset();
      }

   }


}
