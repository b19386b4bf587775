/*
 * Walks a row's elements list by position, allowing one removal after each next() call.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ElementIterator
  implements Iterator<WDObjet>
{
  final TableauRow row;
  int cursor = 0;
  int lastReturned = -1;
  
  public ElementIterator(TableauRow row)
  {
    this.row = row;
    if (this.row.elements == null) {
      throw new IllegalStateException();
    }
  }
  
  public WDObjet next()
  {
    try
    {
      int current = this.cursor;
      WDObjet element = this.row.elements.get(current);
      this.lastReturned = current;
      this.cursor = (current + 1);
      return element;
    }
    catch (IndexOutOfBoundsException e)
    {
      // Reading past the end turns the list's IndexOutOfBoundsException into the
      // NoSuchElementException that Iterator callers expect.
      throw new NoSuchElementException();
    }
  }
  
  public void remove()
  {
    if (this.lastReturned < 0) {
      throw new IllegalStateException();
    }
    this.row.elements.remove(this.lastReturned);
    // Removing an element before cursor shifts later ones down one place, so cursor steps back:
    // after returning index 2, cursor 3 becomes 2. Resetting lastReturned makes a second remove
    // throw.
    if (this.lastReturned < this.cursor) {
      this.cursor -= 1;
    }
    this.lastReturned = -1;
  }
  
  public boolean hasNext()
  {
    return this.cursor < this.row.elements.size();
  }
}
