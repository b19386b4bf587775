/*
 * Reads one reflected field from each object handed to it, for iterators that turn elements into a
 * member value. Field.get reads the member from the given object, and the result is cast to
 * WDObjet.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;

import java.lang.reflect.Field;

class FieldReader
  implements KeyResolver
{
  private static final String MESSAGE;
  final TableauRow row;
  final Field membreFinal;
  
  FieldReader(TableauRow row, Field membreFinal)
  {
    this.row = row;
    this.membreFinal = membreFinal;
  }
  
  public WDObjet getProperty(WDObjet objet)
  {
    try
    {
      // Field.get throws IllegalArgumentException when objet is not an instance of the field's
      // class. That exception, and a ClassCastException for a value that is not a WDObjet, both
      // propagate.
      return (WDObjet)this.membreFinal.get(objet);
    }
    catch (IllegalAccessException e)
    {
      // Only access failures are caught here: they are logged with MESSAGE and their cause, and
      // null is returned.
      AssertionReporter.logWithCause(MESSAGE, e);
    }
    return null;
  }
  
  private static char[] toChars(String encoded)
  {
    char[] chars = encoded.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x58;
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
        key = 44;
      } else if (slot == 1) {
        key = 101;
      } else if (slot == 2) {
        key = 103;
      } else if (slot == 3) {
        key = 104;
      } else {
        key = 88;
      }
      chars[index] = ((char)(c ^ key));
    }
    MESSAGE = new String(chars).intern();
  }
}
