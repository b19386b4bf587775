/*
 * Iterates a row's elements like ElementIterator, but passes each one through a KeyResolver, so
 * callers get one member or property of each element rather than the element itself. The resolver
 * is built once in the constructor from the allocator's WD class and the member name, and every
 * next() reuses it.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;

public final class ConvertingIterator
  extends ElementIterator
{
  private static final String MESSAGE;
  final TableauRow row;
  KeyResolver converter;
  
  public ConvertingIterator(TableauRow row, String memberName)
  {
    super(row);
    this.row = row;
    // The allocator must be set, because its WD class is what the resolver is built from.
    AssertionReporter.assertNotNull(row.allocateur, MESSAGE);
    this.converter = row.createResolver(row.allocateur.getClasseWD(), memberName);
  }
  
  public WDObjet next()
  {
    return this.converter.getProperty(super.next());
  }
  
  private static char[] toChars(String encoded)
  {
    char[] chars = encoded.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x49;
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
        key = 28;
      } else if (slot == 1) {
        key = 38;
      } else if (slot == 2) {
        key = 19;
      } else if (slot == 3) {
        key = 16;
      } else {
        key = 73;
      }
      chars[index] = ((char)(c ^ key));
    }
    MESSAGE = new String(chars).intern();
  }
}
