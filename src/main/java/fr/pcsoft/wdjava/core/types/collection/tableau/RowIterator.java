/*
 * Walks one column of a two-dimensional row, returning that column's element from each sub-array
 * in turn.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class RowIterator
  implements Iterator<WDObjet>
{
  final TableauRow row;
  int column = 0;
  int cursor = 0;
  int lastReturned = -1;
  
  public RowIterator(TableauRow row, int column)
  {
    this.row = row;
    this.column = column;
    // Requires sub-arrays, exactly two dimensions, and a column from 0 up to secondDimension minus
    // one.
    if ((row.subTableaux == null) || (row.nbDimensions != 2) || (this.column < 0) || (this.column >= row.secondDimension)) {
      throw new IllegalStateException();
    }
  }
  
  public WDObjet next()
  {
    try
    {
      int current = this.cursor;
      // Past the last sub-array, the array access throws ArrayIndexOutOfBoundsException, a
      // subclass of the exception caught below.
      WDObjet element = this.row.subTableaux[this.cursor].elements.get(this.column);
      this.lastReturned = current;
      this.cursor = (current + 1);
      return element;
    }
    catch (IndexOutOfBoundsException e)
    {
      throw new NoSuchElementException();
    }
  }
  
  public void remove()
  {
    if (this.lastReturned < 0) {
      throw new IllegalStateException();
    }
    // Erases the whole sub-array last returned, passing lastReturned + 1, so the first sub-array
    // (index 0) is passed as 1.
    this.row.effacer(this.lastReturned + 1);
    if (this.lastReturned < this.cursor) {
      this.cursor -= 1;
    }
    this.lastReturned = -1;
  }
  
  public boolean hasNext()
  {
    return this.cursor < this.row.subTableaux.length;
  }
}
