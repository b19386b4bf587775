/*
 * Proxy for an element that may or may not be in the associative array. target() returns the
 * element that matches the key and occurrence, and creates and registers one only when none is
 * found. Reads never create anything: emptiness, occurrence and getRefProxy all look the element
 * up, and getRefProxy falls back on the table's emptyElement. checkType reports an error when an
 * object-typed element is requested before it exists.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class PresentElement
  extends ElementProxy
{
  final WDTableauAssociatif table;
  private static final String MESSAGE;
  
  public PresentElement(WDTableauAssociatif table, int key, int occurrence)
  {
    super(table, key, occurrence);
    this.table = table;
  }
  
  public PresentElement(WDTableauAssociatif table, long key, int occurrence)
  {
    super(table, key, occurrence);
    this.table = table;
  }
  
  public PresentElement(WDTableauAssociatif table, double key, int occurrence)
  {
    super(table, key, occurrence);
    this.table = table;
  }
  
  public PresentElement(WDTableauAssociatif table, boolean key, int occurrence)
  {
    super(table, key, occurrence);
    this.table = table;
  }
  
  public PresentElement(WDTableauAssociatif table, WDObjet key, int occurrence)
  {
    super(table, key, occurrence);
    this.table = table;
  }
  
  public PresentElement(WDTableauAssociatif table, String key, int occurrence)
  {
    super(table, key, occurrence);
    this.table = table;
  }
  
  protected boolean hasValue()
  {
    // True when no element is found; getVide reports this value.
    return !exists();
  }
  
  protected WDObjet target()
  {
    WDObjet element = this.table.findElement(this.value, this.occurrence);
    if (element != null) {
      return element;
    }
    // Reached only when nothing matches. The new element gets the table's element type and class
    // and is registered with this key and occurrence before it is returned.
    element = ObjectAllocator.allocateElement(this.table.elementType, this.table.elementClass);
    this.table.addEntry(new AssociativeEntry(this.value, element, this.occurrence));
    return element;
  }
  
  protected int computeOccurrence()
  {
    // Counts 1 when the element is found and 0 otherwise.
    return exists() ? 1 : 0;
  }
  
  public WDObjet getRefProxy()
  {
    WDObjet element = this.table.findElement(this.value, this.occurrence);
    if (element != null) {
      return element;
    }
    // A missing element yields emptyElement rather than a new one, so taking a reference adds
    // nothing to the table.
    return this.table.emptyElement;
  }
  
  public <T> T checkType(Class<T> type)
  {
    // The error is raised only when the table has an element class, the requested type can hold
    // that class's WD class, and no element exists; super.checkType runs in every case.
    if ((this.table.elementClass != null) && (type.isAssignableFrom(this.table.elementClass.getClasseWD())) && (!exists())) {
      WDErreurManager.reportError(MessageFormatter.format(MESSAGE, new String[0]));
    }
    return super.checkType(type);
  }
  
  private boolean exists()
  {
    return this.table.findElement(this.value, this.occurrence) != null;
  }
  
  private static char[] toChars(String encoded)
  {
    char[] chars = encoded.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x7b;
    }
    return chars;
  }
  
  static
  {
    String[] encoded = new String[1];
    encoded[0] = "";
    char[] chars = toChars(encoded[0]);
    int length = chars.length;
    for (int index = 0; length > index; index++)
    {
      int c = chars[index];
      int slot = index % 5;
      int key;
      if (slot == 0) {
        key = 79;
      } else if (slot == 1) {
        key = 6;
      } else if (slot == 2) {
        key = 75;
      } else if (slot == 3) {
        key = 93;
      } else {
        key = 123;
      }
      chars[index] = ((char)(c ^ key));
    }
    MESSAGE = new String(chars).intern();
  }
}
