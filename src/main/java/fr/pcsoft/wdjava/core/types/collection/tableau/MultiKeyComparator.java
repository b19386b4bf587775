/*
 * Orders TableauRow objects by a list of columns, moving to the next column only while the values
 * compared so far are equal. depth is instance state that compareFrom raises while it recurses and
 * resets to 0 before every return, so each compare call starts again at the first key.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.Comparator;

class MultiKeyComparator
  implements Comparator
{
  private final int[] keyOrder;
  private int depth = 0;
  
  public MultiKeyComparator(int[] keyOrder)
  {
    this.keyOrder = keyOrder;
  }
  
  // A negative entry in keyOrder means a descending sort on that column
  public int compare(Object first, Object second)
  {
    int column = this.keyOrder[this.depth];
    boolean ascending = column >= 0;
    column = Math.abs(column);
    return compareFrom(first, second, column, ascending);
  }
  
  public int compareFrom(Object first, Object second, int column, boolean ascending)
  {
    TableauRow firstRow = (TableauRow)first;
    TableauRow secondRow = (TableauRow)second;
    if (firstRow.get(column).opEgal(secondRow.get(column)))
    {
      if (this.depth < this.keyOrder.length - 1)
      {
        this.depth += 1;
        column = this.keyOrder[this.depth];
        ascending = column >= 0;
        column = Math.abs(column);
        return compareFrom(first, second, column, ascending);
      }
      this.depth = 0;
      return 0;
    }
    this.depth = 0;
    // With keyOrder {2, -1}, rows equal in column 2 move on to column 1, which is descending, so a
    // first row that is greater there returns -1.
    return firstRow.get(column).opSup(secondRow.get(column)) ? ascending ? 1 : -1 : ascending ? -1 : 1;
  }
}
