/*
 * Stands for an associative-array element reached by a key and an occurrence, used through
 * ElementProxy, where every write and operator goes through target(). Here target() never looks
 * the key up: each call allocates a fresh element of the table's element type and class, and
 * passes a new AssociativeEntry for the stored key to addEntry. Emptiness and occurrence are read
 * from the table on every query. Asking for a reference reports an error instead of returning an
 * element.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class AbsentElement
  extends ElementProxy
{
  final WDTableauAssociatif table;
  private static final String MESSAGE;
  
  public AbsentElement(WDTableauAssociatif table, int key, int occurrence)
  {
    super(table, key, occurrence);
    this.table = table;
  }
  
  public AbsentElement(WDTableauAssociatif table, long key, int occurrence)
  {
    super(table, key, occurrence);
    this.table = table;
  }
  
  public AbsentElement(WDTableauAssociatif table, double key, int occurrence)
  {
    super(table, key, occurrence);
    this.table = table;
  }
  
  public AbsentElement(WDTableauAssociatif table, boolean key, int occurrence)
  {
    super(table, key, occurrence);
    this.table = table;
  }
  
  public AbsentElement(WDTableauAssociatif table, WDObjet key, int occurrence)
  {
    super(table, key, occurrence);
    this.table = table;
  }
  
  public AbsentElement(WDTableauAssociatif table, String key, int occurrence)
  {
    super(table, key, occurrence);
    this.table = table;
  }
  
  protected boolean hasValue()
  {
    // True when findElement finds nothing for this key and occurrence; getVide reports this value
    // as the emptiness flag.
    return this.table.findElement(this.value, this.occurrence) == null;
  }
  
  protected WDObjet target()
  {
    WDObjet element = ObjectAllocator.allocateElement(this.table.elementType, this.table.elementClass);
    this.table.addEntry(new AssociativeEntry(this.value, element, this.occurrence));
    return element;
  }
  
  protected int computeOccurrence()
  {
    // The table does the counting for the stored key, unlike PresentElement, which answers only 0
    // or 1.
    return this.table.countOccurrences(this.value, this.occurrence);
  }
  
  public WDObjet getRefProxy()
  {
    // Reports the error with no format arguments, then hands null back to the caller.
    WDErreurManager.reportError(MessageFormatter.format(MESSAGE, new String[0]));
    return null;
  }
  
  private static char[] toChars(String encoded)
  {
    char[] chars = encoded.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x5e;
    }
    return chars;
  }
  
  static
  {
    // MESSAGE is built from this literal. toChars first XORs a one-char literal with its own
    // constant, then each char is XORed with a key picked by its index modulo 5.
    String[] encoded = new String[1];
    encoded[0] = "";
    char[] chars = toChars(encoded[0]);
    int length = chars.length;
    for (int index = 0; length > index; index++)
    {
      int c = chars[index];
      int slot = index % 5;
      int key;
      if ((slot == 0) || (slot == 1)) {
        key = 24;
      } else if (slot == 2) {
        key = 19;
      } else if (slot == 3) {
        key = 8;
      } else {
        key = 94;
      }
      chars[index] = ((char)(c ^ key));
    }
    MESSAGE = new String(chars).intern();
  }
}
