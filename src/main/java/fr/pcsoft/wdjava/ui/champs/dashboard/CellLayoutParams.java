/*
 * Describes where one child sits in the dashboard grid: a first row and column, plus how many rows
 * and columns it spans. The last cell is inclusive, computed as first + span - 1. DashboardView
 * and WidgetFrame read and update these values, and overlaps() tests whether two such cell
 * rectangles share a cell.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.ViewGroup;

public class CellLayoutParams
      extends ViewGroup.LayoutParams {

   private int row;
   private int rowSpan;
   private int column;
   private int columnSpan;

   /**
    * Arguments come column first, then its span, then row and its span; the two-argument form
    * takes (column, row) and spans one cell each way.
    */
   public CellLayoutParams(int column, int columnSpan, int row, int rowSpan) {
      // The pixel size stays WRAP_CONTENT; the grid places the child from the cell fields.
      super(WRAP_CONTENT, WRAP_CONTENT);
      this.row = row;
      this.rowSpan = rowSpan;
      this.column = column;
      this.columnSpan = columnSpan;
   }

   public CellLayoutParams(int column, int row) {
      this(column, 1, row, 1);
   }

   public CellLayoutParams(CellLayoutParams other) {
      this(other.column, other.columnSpan, other.row, other.rowSpan);
   }

   public final int getRow() {
      return row;
   }

   public final int getRowSpan() {
      return rowSpan;
   }

   public final void setRowSpan(int rowSpan) {
      this.rowSpan = rowSpan;
   }

   public final int getColumnSpan() {
      return columnSpan;
   }

   public final void setColumn(int column) {
      this.column = column;
   }

   public final void setColumnSpan(int columnSpan) {
      this.columnSpan = columnSpan;
   }

   public final void setRow(int row) {
      this.row = row;
   }

   public boolean overlaps(CellLayoutParams other) {
      return overlaps(other.column, other.columnSpan, other.row, other.rowSpan);
   }

   public boolean overlaps(int column, int columnSpan, int row, int rowSpan) {
      // Rows are tested first with inclusive ranges, so rows 2-3 and row 4 do not overlap, while
      // rows 2-3 and row 3 do. Only then do columns decide: column 0 span 1 against column 0 span
      // 2 gives true.
      if (row > this.row + this.rowSpan - 1 || this.row > row + rowSpan - 1) {
         return false;
      } else return column <= this.column + this.columnSpan - 1 && this.column <= column + columnSpan - 1;
   }

   public final int getLastRow() {
      return row + rowSpan - 1;
   }

   public final int getColumn() {
      return column;
   }

   public final int getLastColumn() {
      return column + columnSpan - 1;
   }

   @Override
   public boolean equals(Object obj) {
      boolean result;
      if (obj instanceof CellLayoutParams) {
         CellLayoutParams other = (CellLayoutParams) obj;
         // Equality covers the inherited pixel width and height as well as all four cell fields.
         result = other.width == width && other.height == height && other.column == column && other.row == row && other.columnSpan == columnSpan && other.rowSpan == rowSpan;
      } else {
         result = false;
      }

      return result;
   }


   /**
    * Static accessors give package code the same values as the instance getters.
    */
   static int getRow(CellLayoutParams params) {
      return params.row;
   }

   static int getColumn(CellLayoutParams params) {
      return params.column;
   }

   static int getRowSpan(CellLayoutParams params) {
      return params.rowSpan;
   }

   static int getColumnSpan(CellLayoutParams params) {
      return params.columnSpan;
   }
}
