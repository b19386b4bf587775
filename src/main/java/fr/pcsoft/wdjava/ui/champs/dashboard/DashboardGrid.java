/*
 * Lays a dashboard's widgets out on a grid of square cells. onMeasure derives the cell size from
 * the width and stretches each child over its column and row spans. onLayout places each placed
 * child at its cell. Placement goes through CellLayoutParams: placeInFreeCell scans for the first
 * free area, and resolveOverlaps pushes covered widgets down. The pushed widgets then go through
 * one posted layout. cellWidth and cellHeight come from the last measure and are shared with the
 * hit tests columnAt and rowAt. Editing is active only while dashboard.selected is true;
 * onEditModeChanged attaches or removes the drop listener for it.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of a dashboard: lays its widgets out in cells ({@link CellLayoutParams}: column, row and spans),
 * square cells sharing the width between the dashboard's columns, with the dashboard's margins and gaps.
 * In edit mode, a long press starts dragging a widget, a drop moves it to the cell under the finger (the
 * widgets it covers move down), and a tap on a free cell offers the hidden widgets to show there.
 */
final class DashboardGrid extends ViewGroup implements View.OnLongClickListener {

   final DashboardView dashboard;
   /**
    * Written only by computeCellSize in onMeasure; onLayout, columnAt and rowAt use the last
    * measured values.
    */
   private int cellWidth = 0;
   private int cellHeight = 0;
   /**
    * Cached from the model so a tap does not count hidden widgets; a tap on a free cell opens the
    * list only when true.
    */
   private boolean hasHiddenWidgets = false;

   DashboardGrid(DashboardView dashboardView, Context context) {
      super(context);
      dashboard = dashboardView;
   }

   final int getColumnCount() {
      // The dashboard's itemWidth is the column count, kept at least 1: itemWidth 0 gives one
      // column.
      return Math.max(1, dashboard.itemWidth);
   }

   private int getLeftMargin() {
      return dashboard.spacing;
   }

   private int getTopMargin() {
      return dashboard.padding;
   }

   private void computeCellSize(int width) {
      int columns = getColumnCount();
      // Both side margins and the gaps between columns are taken off the width. Example: width
      // 1000, spacing 20, 4 columns, gapX 10 gives 1000 - 40 - 30 = 930, so cells are 232 wide
      // (integer division) and 232 high.
      int available = width - 2 * getLeftMargin() - (columns - 1) * dashboard.gapX;
      cellWidth = Math.max(1, available / columns);
      cellHeight = cellWidth;
   }

   /**
    * Static accessors let other classes of the package reach the grid's private state and
    * placement.
    */
   static int getCellWidth(DashboardGrid grid) {
      return grid.cellWidth;
   }

   static int getCellHeight(DashboardGrid grid) {
      return grid.cellHeight;
   }

   static boolean setHasHiddenWidgets(DashboardGrid grid, boolean hasHidden) {
      grid.hasHiddenWidgets = hasHidden;
      // Returns the value passed, so a caller can set and test in one expression.
      return hasHidden;
   }

   static void placeInFreeCell(DashboardGrid grid, View view, boolean notify, CellLayoutParams from) {
      grid.placeInFreeCell(view, notify, from);
   }

   private boolean isFree(int column, int row, int columnSpan, int rowSpan, View ignored) {
      // An area running past the last column is never free.
      if (column + columnSpan > getColumnCount()) {
         return false;
      }
      for (int i = 0, count = getChildCount(); i < count; i++) {
         View child = getChildAt(i);
         if (child == ignored) {
            continue;
         }
         CellLayoutParams params = (CellLayoutParams) child.getLayoutParams();
         // Children with a negative row or column are not placed yet and take no cells. The
         // ignored view does not block its own cells.
         if (params.getRow() >= 0 && params.getColumn() >= 0 && params.overlaps(column, columnSpan, row, rowSpan)) {
            return false;
         }
      }
      return true;
   }

   /**
    * Puts the view in the first free cells (row by row, from <code>from</code> if given) where its spans fit.
    */
   private void placeInFreeCell(View view, boolean notify, CellLayoutParams from) {
      CellLayoutParams params = (CellLayoutParams) view.getLayoutParams();
      // The column span is clamped to 1..column count, so column 0 always passes the column test.
      // Each scanned row then has a start, and the loop ends below the last child.
      int columnSpan = Math.min(Math.max(1, params.getColumnSpan()), getColumnCount());
      int rowSpan = Math.max(1, params.getRowSpan());
      int row = from != null ? Math.max(0, from.getRow()) : 0;
      int column = from != null ? Math.max(0, from.getColumn()) : 0;
      // Scans left to right, then the next row. Example: 3 columns, span 2, (0,0) taken: column 1
      // is tried next (1+2=3 fits). If that is taken, column 2 overflows (4>3), so the scan goes
      // to column 0 of row 1.
      while (!isFree(column, row, columnSpan, rowSpan, view)) {
         column++;
         if (column + columnSpan > getColumnCount()) {
            column = 0;
            row++;
         }
      }
      params.setColumn(column);
      params.setRow(row);
      params.setColumnSpan(columnSpan);
      view.setLayoutParams(params);
      if (notify && view instanceof WidgetFrame && dashboard.listener != null) {
         dashboard.listener.onWidgetMoved(((WidgetFrame) view).getWidget());
      }
   }

   /**
    * The cells (column, row, spans) are now taken by <code>view</code> (may be null): every other widget
    * covering them moves down below, and so on for the widgets those cover.
    */
   final void resolveOverlaps(int column, int row, int columnSpan, int rowSpan, View view) {
      for (int i = 0, count = getChildCount(); i < count; i++) {
         View child = getChildAt(i);
         if (child == view) {
            continue;
         }
         CellLayoutParams params = (CellLayoutParams) child.getLayoutParams();
         if (params.getRow() >= 0 && params.getColumn() >= 0 && params.overlaps(column, columnSpan, row, rowSpan)) {
            // The covered widget keeps its column and moves just below the taken block. Example: a
            // block at row 2 with span 2 moves a child at row 3 to row 4. The recursion then
            // pushes whatever that child now covers.
            params.setRow(row + rowSpan);
            child.setLayoutParams(params);
            resolveOverlaps(params.getColumn(), params.getRow(), params.getColumnSpan(), params.getRowSpan(), child);
         }
      }
      // one layout for all the moves
      if (dashboard.pendingLayoutRunnable == null && getHandler() != null) {
         dashboard.pendingLayoutRunnable = new LayoutRequestRunnable(this);
         dashboard.post(dashboard.pendingLayoutRunnable);
      } else if (getHandler() == null) {
         requestLayout();
      }
   }

   /**
    * @return the widget view at (x, y) in the grid, or null
    */
   final View findViewAt(int x, int y) {
      // Searched from the last child down, so the child drawn on top wins where views overlap.
      // Only visible children count, and bounds are half-open.
      for (int i = getChildCount() - 1; i >= 0; i--) {
         View child = getChildAt(i);
         if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight() && y >= child.getTop()
               && y < child.getBottom()) {
            return child;
         }
      }
      return null;
   }

   final void refreshEditionState() {
      hasHiddenWidgets = dashboard.model != null && dashboard.model.countHidden() > 0;
      invalidate();
   }

   final void onEditModeChanged() {
      refreshEditionState();
      // The drop listener exists only in edit mode; outside it, drops on the grid are not handled.
      setOnDragListener(dashboard.selected ? new DropListener() : null);
   }

   private int columnAt(int x) {
      // The left margin is removed, then the position is divided by the cell pitch and clamped to
      // a valid column. Example: spacing 20, cellWidth 232, gapX 10, x=500 gives 480/242 = column
      // 1. A point in a gap counts as the cell before it.
      return Math.max(0, Math.min(getColumnCount() - 1, (x - getLeftMargin()) / (cellWidth + dashboard.gapX)));
   }

   private int rowAt(int y) {
      // Only clamped below: rows extend downward without limit.
      return Math.max(0, (y - getTopMargin()) / (cellHeight + dashboard.gapY));
   }

   @Override
   public boolean onLongClick(View view) {
      if (dashboard.selected && view instanceof WidgetFrame) {
         WidgetFrame frame = (WidgetFrame) view;
         // The drag starts from the press point the frame recorded.
         frame.startWidgetDrag(frame.getDownX(), frame.getDownY());
         return true;
      }
      return false;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // A release on an empty spot, in edit mode with hidden widgets, offers them for the cell
      // under the finger.
      if (dashboard.selected && hasHiddenWidgets && event.getActionMasked() == MotionEvent.ACTION_UP
            && findViewAt((int) event.getX(), (int) event.getY()) == null) {
         showHiddenWidgets(columnAt((int) event.getX()), rowAt((int) event.getY()));
         return true;
      }
      // Returning true in edit mode claims the gesture from its down event, so the release reaches
      // this method.
      return super.onTouchEvent(event) || dashboard.selected;
   }

   /**
    * Offers the hidden widgets, to show the chosen one at (column, row).
    */
   private void showHiddenWidgets(int column, int row) {
      WidgetStore store = dashboard.model;
      List<Integer> indexes = new ArrayList<Integer>();
      List<String> labels = new ArrayList<String>();
      for (int i = 0, count = store.size(); i < count; i++) {
         WidgetConfig widget = store.getWidget(i);
         if (!widget.isVisible()) {
            // Parallel lists: hidden[i] is the model index of labels[i], so the chosen dialog item
            // maps back to its widget.
            indexes.add(i);
            labels.add(widget.getLabel());
         }
      }
      int[] hidden = new int[indexes.size()];
      for (int i = 0; i < hidden.length; i++) {
         hidden[i] = indexes.get(i);
      }
      new AlertDialog.Builder(getContext())
            .setItems(labels.toArray(new String[0]), new HiddenWidgetClickListener(this, hidden, column, row))
            .show();
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      computeCellSize(width);
      int rows = 0;
      for (int i = 0, count = getChildCount(); i < count; i++) {
         View child = getChildAt(i);
         CellLayoutParams params = (CellLayoutParams) child.getLayoutParams();
         // Each child is forced to exactly its spans plus the gaps inside them. Example: column
         // span 2 with cellWidth 232 and gapX 10 gives 474.
         int childWidth = params.getColumnSpan() * cellWidth + (params.getColumnSpan() - 1) * dashboard.gapX;
         int childHeight = params.getRowSpan() * cellHeight + (params.getRowSpan() - 1) * dashboard.gapY;
         child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY),
               MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY));
         // Gone and unplaced children are still measured but add no rows.
         if (child.getVisibility() != View.GONE && params.getRow() >= 0) {
            rows = Math.max(rows, params.getLastRow() + 1);
         }
      }
      // Height runs to the last occupied row. Example: 3 rows, cellHeight 232, gapY 10, padding 16
      // gives 32 + 696 + 20 = 748. resolveSize then applies the parent's constraint.
      int height = 2 * getTopMargin() + rows * cellHeight + Math.max(0, rows - 1) * dashboard.gapY;
      setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      for (int i = 0, count = getChildCount(); i < count; i++) {
         View child = getChildAt(i);
         CellLayoutParams params = (CellLayoutParams) child.getLayoutParams();
         // Unplaced children are not positioned; they wait for placeInFreeCell.
         if (params.getRow() < 0 || params.getColumn() < 0) {
            continue;
         }
         int x = getLeftMargin() + params.getColumn() * (cellWidth + dashboard.gapX);
         int y = getTopMargin() + params.getRow() * (cellHeight + dashboard.gapY);
         child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
      }
   }

   @Override
   protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
      return p instanceof CellLayoutParams;
   }

   @Override
   protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
      return new CellLayoutParams(-1, -1);
   }

   @Override
   protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
      // The grid keeps its own copy of cell params; params of any other kind are replaced rather
      // than converted.
      return p instanceof CellLayoutParams ? new CellLayoutParams((CellLayoutParams) p) : new CellLayoutParams(-1, -1);
   }

   /**
    * Drops a dragged widget on the cell under the finger.
    */
   private final class DropListener implements View.OnDragListener {
      @Override
      public boolean onDrag(View v, DragEvent event) {
         Object state = event.getLocalState();
         // Only drags carrying a DragState as local state are handled.
         if (!(state instanceof DragState)) {
            return false;
         }
         DragState drag = (DragState) state;
         switch (event.getAction()) {
            case DragEvent.ACTION_DROP: {
               CellLayoutParams params = (CellLayoutParams) drag.view.getLayoutParams();
               // startX/startY offset the finger so the widget's top-left corner picks the cell.
               // The column is capped so the span fits, then raised to 0. Example: 4 columns, span
               // 2, corner over column 3 gives column 2.
               int column = Math.min(columnAt((int) event.getX() - drag.startX), getColumnCount() - params.getColumnSpan());
               int row = rowAt((int) event.getY() - drag.startY);
               params.setColumn(Math.max(0, column));
               params.setRow(row);
               drag.view.setLayoutParams(params);
               resolveOverlaps(params.getColumn(), params.getRow(), params.getColumnSpan(), params.getRowSpan(), drag.view);
               if (drag.view instanceof WidgetFrame && dashboard.listener != null) {
                  dashboard.listener.onWidgetMoved(((WidgetFrame) drag.view).getWidget());
               }
               return true;
            }
            case DragEvent.ACTION_DRAG_ENDED:
               // The dragged view is shown again once the drag ends, whether or not it was dropped
               // here.
               drag.view.setVisibility(View.VISIBLE);
               return true;
            default:
               return true;
         }
      }
   }
}
